/*
 * Singleton quirk profile whose pattern alternatives cover sm-a325f with optional /ds, sm-a325m
 * and sm-a325n; it only turns requiresFrameDelay on.
 */
package com.belritra.datacapture.core;

public final class Sm325Quirks extends DeviceQuirks {

    public static final Sm325Quirks INSTANCE = new Sm325Quirks();

    private static final String MODEL_PATTERN = "sm-a325f(/ds)?|sm-a325m|sm-a325n";

    @Override
    public String getModelPattern() {
        return MODEL_PATTERN;
    }

    @Override
    public boolean requiresFrameDelay() {
        return true;
    }

    private Sm325Quirks() {
    }
}
