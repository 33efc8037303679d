// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the widths of a hint.
package com.belritra.datacapture.core.internal.module.ui;

public enum NativeHintWidth {
    NORMAL, WIDER, FIT_TEXT
}
