/*
 * Singleton quirk profile for the model pattern "SM-A528B", written in upper case unlike several
 * sibling patterns. It reports auto-focus support and picks the AUTO focus strategy; other answers
 * come from DeviceQuirks.
 */
package com.belritra.datacapture.core;

import com.belritra.datacapture.core.internal.module.source.NativeFocusStrategy;

public final class Sm528bQuirks extends DeviceQuirks {

    public static final Sm528bQuirks INSTANCE = new Sm528bQuirks();

    private static final String MODEL_PATTERN = "SM-A528B";

    @Override
    public String getModelPattern() {
        return MODEL_PATTERN;
    }


    private static final boolean SUPPORTS_AUTO_FOCUS = true;

    @Override
    public boolean supportsAutoFocus() {
        return SUPPORTS_AUTO_FOCUS;
    }

    @Override
    public NativeFocusStrategy getFocusStrategy() {
        return NativeFocusStrategy.AUTO;
    }

    private Sm528bQuirks() {
    }
}
