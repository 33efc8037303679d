// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): a spark scan session: the codes
// newly recognized.
package com.belritra.datacapture.barcode.spark.capture;

import com.belritra.datacapture.barcode.data.Barcode;
import java.util.List;

public final class SparkScanSession {
    private final List<Barcode> newlyRecognizedBarcodes;

    public SparkScanSession(List<Barcode> newlyRecognizedBarcodes) {
        this.newlyRecognizedBarcodes = newlyRecognizedBarcodes;
    }

    public List<Barcode> getNewlyRecognizedBarcodes() {
        return newlyRecognizedBarcodes;
    }
}
