// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): how much room the count view has beyond its preview.
package com.belritra.datacapture.barcode.count.ui.view;

public enum BarcodeCountScreenRatioForUi {
    SMALL, MEDIUM, LARGE
}
