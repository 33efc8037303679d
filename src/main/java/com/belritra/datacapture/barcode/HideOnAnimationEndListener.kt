/*
 * Animator listener that, once an animation ends, hides a collapsible view and then tells it that
 * it is hidden.
 */
package com.belritra.datacapture.barcode

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideOnAnimationEndListener internal constructor(
    private val view: CollapsibleView,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // Clearing every listener first means a reused animator no longer calls this or any other
        // listener.
        animation.removeAllListeners()
        view.visibility = View.GONE
        view.onHidden()
    }
}
