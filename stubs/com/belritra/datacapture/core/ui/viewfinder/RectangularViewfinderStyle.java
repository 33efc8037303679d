// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the styles of the rectangular
// viewfinder.
package com.belritra.datacapture.core.ui.viewfinder;

public enum RectangularViewfinderStyle {
    LEGACY, ROUNDED, SQUARE
}
