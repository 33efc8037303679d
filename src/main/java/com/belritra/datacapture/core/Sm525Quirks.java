/*
 * Singleton quirk profile whose pattern alternatives cover the sm-a525f, sm-a525m and sm-a526
 * variants listed, some with an optional /ds suffix. It reports auto-focus support, selects the
 * AUTO focus strategy and requires a frame delay, leaving every other answer to DeviceQuirks.
 */
package com.belritra.datacapture.core;

import com.belritra.datacapture.core.internal.module.source.NativeFocusStrategy;

public final class Sm525Quirks extends DeviceQuirks {

    public static final Sm525Quirks INSTANCE = new Sm525Quirks();

    private static final String MODEL_PATTERN = "sm-a525f(/ds)?|sm-a525m(/ds)?|sm-a526b(/ds)?|sm-a5260|sm-a526w|sm-a526u1?";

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

    @Override
    public boolean requiresFrameDelay() {
        return true;
    }

    private Sm525Quirks() {
    }
}
