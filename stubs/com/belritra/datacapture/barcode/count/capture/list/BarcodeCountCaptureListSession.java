// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the progress of a capture list: the
// codes found so far.
package com.belritra.datacapture.barcode.count.capture.list;

import java.util.List;

public final class BarcodeCountCaptureListSession {
    private final List<String> correctBarcodes;

    public BarcodeCountCaptureListSession(List<String> correctBarcodes) {
        this.correctBarcodes = correctBarcodes;
    }

    public List<String> getCorrectBarcodes() {
        return correctBarcodes;
    }
}
