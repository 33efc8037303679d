/*
 * Singleton quirk profile for the model pattern "TC27.*" that reports no flashlight; the static
 * block assigns the pattern before creating the instance.
 */
package com.belritra.datacapture.core;

public final class Tc27Quirks extends DeviceQuirks {
    public static final Tc27Quirks INSTANCE;
    private static final String MODEL_PATTERN;
    
    private Tc27Quirks() {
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
        MODEL_PATTERN = "TC27.*";
        INSTANCE = new Tc27Quirks();
    }
}
