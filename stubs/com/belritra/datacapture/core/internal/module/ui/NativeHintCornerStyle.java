// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the corner styles of a hint.
package com.belritra.datacapture.core.internal.module.ui;

public enum NativeHintCornerStyle {
    ROUNDED, SQUARE
}
