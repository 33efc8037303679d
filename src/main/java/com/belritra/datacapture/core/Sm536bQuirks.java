/*
 * Singleton quirk profile for the model pattern "SM-A536B" that only reports auto-focus support;
 * every other answer is inherited from DeviceQuirks.
 */
package com.belritra.datacapture.core;

public final class Sm536bQuirks extends DeviceQuirks {

    public static final Sm536bQuirks INSTANCE = new Sm536bQuirks();

    private static final String MODEL_PATTERN = "SM-A536B";

    @Override
    public String getModelPattern() {
        return MODEL_PATTERN;
    }


    private static final boolean SUPPORTS_AUTO_FOCUS = true;

    @Override
    public boolean supportsAutoFocus() {
        return SUPPORTS_AUTO_FOCUS;
    }

    private Sm536bQuirks() {
    }
}
