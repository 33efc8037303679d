package com.belritra.datacapture.barcode

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Calls onAnimationEnd when a card animation of the layout ends.
 */
internal class AnimationEndListener(
    private val layout: CardStackLayout,
    private val onAnimationEnd: () -> Unit
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        layout.invalidate()
        onAnimationEnd()
    }
}
