package com.belritra.datacapture.barcode

/**
 * Where and how a card is drawn: its alpha, its background's alpha, its scale and its vertical
 * offset in pixels.
 */
data class CardTransform(
    val alpha: Float,
    val backgroundAlpha: Float,
    val scale: Float,
    val translationY: Float
)
