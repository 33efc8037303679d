// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the icons of a hint.
package com.belritra.datacapture.core.internal.module.ui;

public enum NativeHintIcon {
    NONE, CHECK, EXCLAMATION_MARK
}
