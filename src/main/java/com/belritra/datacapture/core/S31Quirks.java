/*
 * Singleton quirk profile for the model pattern "s31" that only overrides the surface-texture flag
 * to true; everything else comes from DeviceQuirks.
 */
package com.belritra.datacapture.core;

public final class S31Quirks extends DeviceQuirks {

    public static final S31Quirks INSTANCE = new S31Quirks();

    private static final String MODEL_PATTERN = "s31";

    private static final boolean USES_SURFACE_TEXTURE = true;

    @Override
    public String getModelPattern() {
        return MODEL_PATTERN;
    }

    @Override
    public boolean usesSurfaceTexture() {
        return USES_SURFACE_TEXTURE;
    }

    private S31Quirks() {
    }
}
