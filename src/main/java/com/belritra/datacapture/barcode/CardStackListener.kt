package com.belritra.datacapture.barcode

/**
 * Told when the card stack is tapped.
 */
interface CardStackListener {
    fun onCardStackTapped()
}
