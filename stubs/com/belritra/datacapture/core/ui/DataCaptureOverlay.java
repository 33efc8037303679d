// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): an overlay drawn over the camera
// preview.
package com.belritra.datacapture.core.ui;

import android.view.View;

public interface DataCaptureOverlay {
    View getView();
}
