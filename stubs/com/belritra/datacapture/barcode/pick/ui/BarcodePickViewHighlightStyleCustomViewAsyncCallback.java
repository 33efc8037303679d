// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): receives a custom highlight view.
package com.belritra.datacapture.barcode.pick.ui;

public interface BarcodePickViewHighlightStyleCustomViewAsyncCallback {
    void onData(BarcodePickViewHighlightStyleCustomViewResponse response);
}
