// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the styles of the view's logo.
package com.belritra.datacapture.core.ui;

public enum LogoStyle {
    MINIMAL, EXTENDED
}
