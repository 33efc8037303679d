package com.belritra.datacapture.barcode

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Reports a single tap on the card stack to its listener; other gestures are left to the cards.
 */
internal class GestureTapListener(
    private val layout: CardStackLayout
) : GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val listener = layout.getListener() ?: return false
        listener.onCardStackTapped()
        return true
    }
}
