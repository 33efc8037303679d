// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the colour schemes of the count overlay.
package com.belritra.datacapture.barcode.count.internal.module.capture;

public enum NativeBarcodeCountBasicOverlayColorScheme {
    DEFAULT, ACCESSIBLE
}
