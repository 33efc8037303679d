// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): camera settings; the zoom factor is
// kept.
package com.belritra.datacapture.core.source;

public final class CameraSettings {
    private float zoomFactor = 1f;

    public float getZoomFactor() {
        return zoomFactor;
    }

    public void setZoomFactor(float zoomFactor) {
        this.zoomFactor = zoomFactor;
    }
}
