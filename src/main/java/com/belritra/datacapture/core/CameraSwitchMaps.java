/*
 * Builds lookup tables from native enum ordinals to small case numbers, filled once when the class
 * loads. Each array is sized to its enum's value count, and any slot left unset stays 0.
 */
package com.belritra.datacapture.core;

import com.belritra.datacapture.core.internal.module.source.NativeCameraApi;
import com.belritra.datacapture.core.internal.module.source.NativePreferredFrameRateRange;

public abstract class CameraSwitchMaps {
    public static final int[] CAMERA_API;
    public static final int[] FRAME_RATE_RANGE;

    static {
        int[] cameraApiMap = new int[NativeCameraApi.values().length];
        try {
            // A NoSuchFieldError, thrown when the loaded enum lacks this constant, is swallowed so
            // its slot stays 0 and the static initializer still completes.
            cameraApiMap[NativeCameraApi.CAMERA1.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            cameraApiMap[NativeCameraApi.CAMERA2.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        CAMERA_API = cameraApiMap;
        int[] frameRateRangeMap = new int[NativePreferredFrameRateRange.values().length];
        try {
            frameRateRangeMap[NativePreferredFrameRateRange.HIGHEST_WIDEST.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            frameRateRangeMap[NativePreferredFrameRateRange.HIGHEST_NARROWEST.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        FRAME_RATE_RANGE = frameRateRangeMap;
    }
}
