package com.belritra.datacapture.barcode

import android.util.Size

/**
 * The place of a floating view of the given size inside an overlay. Until the view is dragged its
 * place comes from the default providers; once dragged (x or y set) it stays where it was left.
 * x() and y() keep the view inside the overlay.
 */
class PositionedOverlay(
    private val width: Int,
    private val height: Int,
    private var overlayWidth: Int,
    private var overlayHeight: Int,
    private val defaultX: () -> Float,
    private val defaultY: () -> Float
) {
    private var movedX: Float? = null
    private var movedY: Float? = null

    var x: Float
        get() = movedX ?: defaultX()
        set(value) {
            movedX = value
        }

    var y: Float
        get() = movedY ?: defaultY()
        set(value) {
            movedY = value
        }

    fun updateViewSize(size: Size) {
        overlayWidth = size.width
        overlayHeight = size.height
    }

    fun x(): Float = x.coerceIn(0f, maxOf(0, overlayWidth - width).toFloat())

    fun y(): Float = y.coerceIn(0f, maxOf(0, overlayHeight - height).toFloat())
}
