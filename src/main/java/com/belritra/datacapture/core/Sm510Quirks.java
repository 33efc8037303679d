/*
 * Singleton quirk profile for the model pattern "(sm-a510).*" that only sets the surface-texture
 * flag to true; other answers come from DeviceQuirks.
 */
package com.belritra.datacapture.core;

public final class Sm510Quirks extends DeviceQuirks {

    public static final Sm510Quirks INSTANCE = new Sm510Quirks();

    private static final String MODEL_PATTERN = "(sm-a510).*";

    @Override
    public String getModelPattern() {
        return MODEL_PATTERN;
    }

    private static final boolean USES_SURFACE_TEXTURE = true;

    @Override
    public boolean usesSurfaceTexture() {
        return USES_SURFACE_TEXTURE;
    }

    private Sm510Quirks() {
    }
}
