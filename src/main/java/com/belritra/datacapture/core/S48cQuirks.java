/*
 * Singleton quirk profile for the model pattern "s48c" that only overrides the surface-texture
 * flag to true; every other answer comes from DeviceQuirks.
 */
package com.belritra.datacapture.core;

public final class S48cQuirks extends DeviceQuirks {

    public static final S48cQuirks INSTANCE = new S48cQuirks();

    private static final String MODEL_PATTERN = "s48c";

    private static final boolean USES_SURFACE_TEXTURE = true;

    @Override
    public String getModelPattern() {
        return MODEL_PATTERN;
    }

    @Override
    public boolean usesSurfaceTexture() {
        return USES_SURFACE_TEXTURE;
    }

    private S48cQuirks() {
    }
}
