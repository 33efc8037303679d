/*
 * Singleton quirk profile for the model pattern "TC52.*" that overrides three answers: it uses a
 * surface texture, reports auto-focus support and selects the FORCE_RETRIGGER focus strategy.
 */
package com.belritra.datacapture.core;

import com.belritra.datacapture.core.internal.module.source.NativeFocusStrategy;

public final class Tc52Quirks extends DeviceQuirks {

    public static final Tc52Quirks INSTANCE = new Tc52Quirks();

    private static final String MODEL_PATTERN = "TC52.*";

    @Override
    public String getModelPattern() {
        return MODEL_PATTERN;
    }

    private static final boolean USES_SURFACE_TEXTURE = true;

    @Override
    public boolean usesSurfaceTexture() {
        return USES_SURFACE_TEXTURE;
    }

    private static final boolean SUPPORTS_AUTO_FOCUS = true;

    @Override
    public boolean supportsAutoFocus() {
        return SUPPORTS_AUTO_FOCUS;
    }

    @Override
    public NativeFocusStrategy getFocusStrategy() {
        // Differs from the Sm525 and Sm528b profiles, which return AUTO here.
        return NativeFocusStrategy.FORCE_RETRIGGER;
    }

    private Tc52Quirks() {
    }
}
