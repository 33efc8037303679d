package com.belritra.datacapture.barcode

import android.animation.ValueAnimator
import android.view.View

/**
 * Pulses the shutter while it is animating: the button shrinks a little and grows back, over and
 * over; stop brings it back to full size.
 */
class ShutterAnimator internal constructor(private val view: View) {

    private val pulse = ValueAnimator.ofFloat(1f, 0.9f, 1f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            val scale = it.animatedValue as Float
            view.scaleX = scale
            view.scaleY = scale
        }
    }

    fun start() {
        if (!pulse.isStarted) {
            pulse.start()
        }
    }

    fun stop() {
        pulse.cancel()
        view.scaleX = 1f
        view.scaleY = 1f
    }
}

/**
 * Makes the animator of a shutter button; the pulse scales about the button's centre, which the
 * pixel size places.
 */
object ShutterAnimatorFactory {
    @JvmStatic
    fun create(button: ShutterButton, widthPx: Int, heightPx: Int): ShutterAnimator {
        button.pivotX = widthPx / 2f
        button.pivotY = heightPx / 2f
        return ShutterAnimator(button)
    }
}
