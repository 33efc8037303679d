// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): a brush: the fill and stroke
// colours (Android colours) and the stroke width.
package com.belritra.datacapture.core.ui.style

class Brush(val fillColor: Int, val strokeColor: Int, val strokeWidth: Float) {
    companion object
}
