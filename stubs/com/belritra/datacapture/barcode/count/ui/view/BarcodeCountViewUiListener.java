// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the listener of the count view's
// buttons.
package com.belritra.datacapture.barcode.count.ui.view;

public interface BarcodeCountViewUiListener {
    void onExitButtonTapped(BarcodeCountView view);

    void onListButtonTapped(BarcodeCountView view);
}
