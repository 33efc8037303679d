// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the count mode; it keeps whether
// it turns off once its capture list is complete.
package com.belritra.datacapture.barcode.count.capture;

public final class BarcodeCount {
    private final boolean disableModeWhenCaptureListCompleted;

    public BarcodeCount(boolean disableModeWhenCaptureListCompleted) {
        this.disableModeWhenCaptureListCompleted = disableModeWhenCaptureListCompleted;
    }

    public boolean _shouldDisableModeWhenCaptureListCompleted() {
        return disableModeWhenCaptureListCompleted;
    }
}
