/*
 * Singleton quirk profile for the model pattern "sm-a145.*" that reports auto-focus support; every
 * other answer is inherited from DeviceQuirks.
 */
package com.belritra.datacapture.core;

final public class Sm145Quirks extends DeviceQuirks {

    public static final Sm145Quirks INSTANCE = new Sm145Quirks();

    private static final String MODEL_PATTERN = "sm-a145.*";

    @Override
    public String getModelPattern() {
        return MODEL_PATTERN;
    }


    private static final boolean SUPPORTS_AUTO_FOCUS = true;

    @Override
    public boolean supportsAutoFocus() {
        return SUPPORTS_AUTO_FOCUS;
    }



    private Sm145Quirks() {
    }
}
