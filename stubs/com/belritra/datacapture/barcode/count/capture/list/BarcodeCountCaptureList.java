// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the list of codes a count should
// find.
package com.belritra.datacapture.barcode.count.capture.list;

public final class BarcodeCountCaptureList {
    private final int targetBarcodesQuantity;

    public BarcodeCountCaptureList(int targetBarcodesQuantity) {
        this.targetBarcodesQuantity = targetBarcodesQuantity;
    }

    public int getTargetBarcodesQuantity() {
        return targetBarcodesQuantity;
    }
}
