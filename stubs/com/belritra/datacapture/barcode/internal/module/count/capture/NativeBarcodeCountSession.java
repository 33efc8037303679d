// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the engine side of a count session:
// the tracked, unscanned and filtered codes by track id, and the number scanned.
package com.belritra.datacapture.barcode.internal.module.count.capture;

import com.belritra.datacapture.barcode.internal.module.tracking.capture.TrackedObject;
import java.util.List;
import java.util.Map;

public final class NativeBarcodeCountSession {
    private final Map<Integer, TrackedObject> trackedBarcodes;
    private final List<TrackedObject> unscannedTrackedBarcodes;
    private final Map<Integer, TrackedObject> filteredTrackedBarcodes;
    private final int scannedBarcodeCount;

    public NativeBarcodeCountSession(Map<Integer, TrackedObject> trackedBarcodes,
            List<TrackedObject> unscannedTrackedBarcodes, Map<Integer, TrackedObject> filteredTrackedBarcodes,
            int scannedBarcodeCount) {
        this.trackedBarcodes = trackedBarcodes;
        this.unscannedTrackedBarcodes = unscannedTrackedBarcodes;
        this.filteredTrackedBarcodes = filteredTrackedBarcodes;
        this.scannedBarcodeCount = scannedBarcodeCount;
    }

    public Map<Integer, TrackedObject> getTrackedBarcodes() {
        return trackedBarcodes;
    }

    public List<TrackedObject> getUnscannedTrackedBarcodes() {
        return unscannedTrackedBarcodes;
    }

    public Map<Integer, TrackedObject> getFilteredTrackedBarcodes() {
        return filteredTrackedBarcodes;
    }

    public int getScannedBarcodeCount() {
        return scannedBarcodeCount;
    }
}
