// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the styles of the count overlay.
package com.belritra.datacapture.barcode.count.internal.module.capture;

public enum NativeBarcodeCountBasicOverlayStyle {
    DOT, ICON
}
