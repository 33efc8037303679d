/*
 * Singleton quirk profile for the model pattern "(sm-a520).*" that overrides two answers, using a
 * surface texture and requiring a frame delay; all other behavior comes from DeviceQuirks.
 */
package com.belritra.datacapture.core;

public final class Sm520Quirks extends DeviceQuirks {

    public static final Sm520Quirks INSTANCE = new Sm520Quirks();

    private static final String MODEL_PATTERN = "(sm-a520).*";

    @Override
    public String getModelPattern() {
        return MODEL_PATTERN;
    }

    private static final boolean USES_SURFACE_TEXTURE = true;

    @Override
    public boolean usesSurfaceTexture() {
        return USES_SURFACE_TEXTURE;
    }


    @Override
    public boolean requiresFrameDelay() {
        return true;
    }

    private Sm520Quirks() {
    }
}
