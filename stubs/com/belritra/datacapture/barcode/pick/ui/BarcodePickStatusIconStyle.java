// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the style of a pick status icon:
// its icon and text.
package com.belritra.datacapture.barcode.pick.ui;

public final class BarcodePickStatusIconStyle {
    private final int iconResource;
    private final String text;

    public BarcodePickStatusIconStyle(int iconResource, String text) {
        this.iconResource = iconResource;
        this.text = text;
    }

    public int getIconResource() {
        return iconResource;
    }

    public String getText() {
        return text;
    }
}
