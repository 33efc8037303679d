// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): how picked items are highlighted.
package com.belritra.datacapture.barcode.pick.ui;

public final class BarcodePickViewHighlightStyle {
    private final BarcodePickStatusIconStyle statusIconStyle;

    public BarcodePickViewHighlightStyle(BarcodePickStatusIconStyle statusIconStyle) {
        this.statusIconStyle = statusIconStyle;
    }

    public BarcodePickStatusIconStyle getStatusIconStyle() {
        return statusIconStyle;
    }
}
