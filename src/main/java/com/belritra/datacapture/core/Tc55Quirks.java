/*
 * Singleton quirk profile for the model pattern "tc55" that only sets the surface-texture flag to
 * true; other answers come from DeviceQuirks.
 */
package com.belritra.datacapture.core;

public final class Tc55Quirks extends DeviceQuirks {

    public static final Tc55Quirks INSTANCE = new Tc55Quirks();

    private static final String MODEL_PATTERN = "tc55";

    @Override
    public String getModelPattern() {
        return MODEL_PATTERN;
    }

    private static final boolean USES_SURFACE_TEXTURE = true;

    @Override
    public boolean usesSurfaceTexture() {
        return USES_SURFACE_TEXTURE;
    }

    private Tc55Quirks() {
    }
}
