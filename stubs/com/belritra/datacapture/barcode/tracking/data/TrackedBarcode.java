// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): a tracked code.
package com.belritra.datacapture.barcode.tracking.data;

import com.belritra.datacapture.barcode.internal.module.tracking.capture.TrackedObject;

public final class TrackedBarcode {
    private final TrackedObject trackedObject;

    public TrackedBarcode(TrackedObject trackedObject) {
        this.trackedObject = trackedObject;
    }

    public TrackedObject getTrackedObject() {
        return trackedObject;
    }
}
