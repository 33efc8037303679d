package com.belritra.datacapture.barcode

import android.view.View

/**
 * A floating shutter can be dragged while it is attached; a shutter that is detached stops
 * animating.
 */
internal class AttachStateListener(private val button: ShutterButton) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        if (ShutterButton.getMode(button) == AnchorMode.FLOATING) {
            button.setOnTouchListener(ShutterButton.getListenerRegistry(button))
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        button.setOnTouchListener(null)
        button.setAnimating(false)
    }
}
