// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the focus strategies.
package com.belritra.datacapture.core.internal.module.source;

public enum NativeFocusStrategy {
    AUTO, MANUAL_UNTIL_CAPTURE, FORCE_RETRIGGER
}
