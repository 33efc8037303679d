// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the engine side of a capture mode.
package com.belritra.datacapture.core.internal.sdk.capture;

public interface NativeDataCaptureMode {
    boolean isEnabled();

    void setEnabled(boolean enabled);
}
