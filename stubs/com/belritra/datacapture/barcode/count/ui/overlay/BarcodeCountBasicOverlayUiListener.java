// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the listener of the count overlay's
// buttons.
package com.belritra.datacapture.barcode.count.ui.overlay;

public interface BarcodeCountBasicOverlayUiListener {
    void onExitButtonTapped(BarcodeCountBasicOverlay overlay);

    void onListButtonTapped(BarcodeCountBasicOverlay overlay);
}
