// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the composite part of a code; a
// code handed in as a string has none.
package com.belritra.datacapture.barcode.data;

public enum CompositeFlag {
    NONE
}
