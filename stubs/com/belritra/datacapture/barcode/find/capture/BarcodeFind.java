// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the find mode.
package com.belritra.datacapture.barcode.find.capture;

public final class BarcodeFind {
}
