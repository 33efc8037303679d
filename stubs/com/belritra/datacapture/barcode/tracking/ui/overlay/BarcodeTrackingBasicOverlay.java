// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the tracking overlay; it keeps its
// default brush and its listener.
package com.belritra.datacapture.barcode.tracking.ui.overlay;

import com.belritra.datacapture.core.ui.style.Brush;

public final class BarcodeTrackingBasicOverlay {
    private Brush brush;
    private BarcodeTrackingBasicOverlayListener listener;

    public Brush getBrush() {
        return brush;
    }

    public void setBrush(Brush brush) {
        this.brush = brush;
    }

    public BarcodeTrackingBasicOverlayListener getListener() {
        return listener;
    }

    public void setListener(BarcodeTrackingBasicOverlayListener listener) {
        this.listener = listener;
    }
}
