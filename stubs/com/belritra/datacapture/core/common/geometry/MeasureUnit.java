// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): units of a measure.
package com.belritra.datacapture.core.common.geometry;

public enum MeasureUnit {
    PIXEL, DIP, FRACTION
}
