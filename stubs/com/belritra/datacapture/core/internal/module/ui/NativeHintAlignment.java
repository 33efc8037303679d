// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the text alignments of a hint.
package com.belritra.datacapture.core.internal.module.ui;

public enum NativeHintAlignment {
    START, CENTER, END
}
