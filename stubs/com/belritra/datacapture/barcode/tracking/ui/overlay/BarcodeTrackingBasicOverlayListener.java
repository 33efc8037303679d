// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the listener of a tracking overlay.
package com.belritra.datacapture.barcode.tracking.ui.overlay;

import com.belritra.datacapture.barcode.tracking.data.TrackedBarcode;
import com.belritra.datacapture.core.ui.style.Brush;

public interface BarcodeTrackingBasicOverlayListener {
    Brush brushForTrackedBarcode(BarcodeTrackingBasicOverlay overlay, TrackedBarcode trackedBarcode);

    void onTrackedBarcodeTapped(BarcodeTrackingBasicOverlay overlay, TrackedBarcode trackedBarcode);
}
