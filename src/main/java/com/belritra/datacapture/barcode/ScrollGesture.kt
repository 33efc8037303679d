package com.belritra.datacapture.barcode

/**
 * A gesture on the spark scan view: a tap, or a swipe in one direction.
 */
enum class ScrollGesture {
    CLICK,
    SCROLL_LEFT,
    SCROLL_RIGHT,
    SCROLL_UP,
    SCROLL_DOWN
}

/**
 * A point of a touch, in pixels.
 */
data class TouchPoint(val x: Float, val y: Float)
