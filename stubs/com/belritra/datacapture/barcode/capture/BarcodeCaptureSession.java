// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the session of one recognition.
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.barcode.data.Barcode;
import java.util.Collections;
import java.util.List;

public final class BarcodeCaptureSession {
    private final List<Barcode> newlyRecognizedBarcodes;

    BarcodeCaptureSession(List<Barcode> newlyRecognizedBarcodes) {
        this.newlyRecognizedBarcodes = Collections.unmodifiableList(newlyRecognizedBarcodes);
    }

    public List<Barcode> getNewlyRecognizedBarcodes() {
        return newlyRecognizedBarcodes;
    }
}
