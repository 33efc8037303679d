/*
 * Singleton quirk profile for the model pattern "TC22.*" that reports no flashlight; the static
 * block assigns the pattern before creating the instance.
 */
package com.belritra.datacapture.core;

public final class Tc22Quirks extends DeviceQuirks {
    public static final Tc22Quirks INSTANCE;
    private static final String MODEL_PATTERN;
    
    private Tc22Quirks() {
    }
    
    @Override
    public String getModelPattern() {
        return MODEL_PATTERN;
    }
    
    @Override
    public boolean hasFlashlight() {
        return false;
    }
    
    static {
        MODEL_PATTERN = "TC22.*";
        INSTANCE = new Tc22Quirks();
    }
}
