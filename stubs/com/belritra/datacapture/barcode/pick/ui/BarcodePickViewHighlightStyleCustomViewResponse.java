// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): a custom highlight view and its
// status icon style.
package com.belritra.datacapture.barcode.pick.ui;

import android.view.View;

public final class BarcodePickViewHighlightStyleCustomViewResponse {
    private final View view;
    private final BarcodePickStatusIconStyle statusIconStyle;

    public BarcodePickViewHighlightStyleCustomViewResponse(View view, BarcodePickStatusIconStyle statusIconStyle) {
        this.view = view;
        this.statusIconStyle = statusIconStyle;
    }

    public View getView() {
        return view;
    }

    public BarcodePickStatusIconStyle getStatusIconStyle() {
        return statusIconStyle;
    }
}
