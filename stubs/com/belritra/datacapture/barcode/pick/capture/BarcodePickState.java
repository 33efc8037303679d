// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the pick states of an item.
package com.belritra.datacapture.barcode.pick.capture;

public enum BarcodePickState {
    IGNORE, UNKNOWN, TO_PICK, PICKED
}
