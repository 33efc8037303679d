// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the anchor points of a view.
package com.belritra.datacapture.core.common.geometry;

public enum Anchor {
    TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER_LEFT, CENTER, CENTER_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
}
