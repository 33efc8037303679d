package com.belritra.datacapture.barcode

/**
 * The placement modes of the shutter button, by the name the count layout uses.
 */
internal typealias ShutterButtonMode = AnchorMode
