package com.belritra.datacapture.barcode

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountBasicOverlayColorScheme

/**
 * The warning halo behind the dot of an unscanned code, drawn for the colour scheme; it pulses
 * while the view is attached to a window.
 */
internal class WarningBackgroundView(context: Context) : View(context) {

    private val pulse = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.4f).apply {
        duration = 600
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
    }

    init {
        setColorScheme(NativeBarcodeCountBasicOverlayColorScheme.DEFAULT)
    }

    fun setColorScheme(colorScheme: NativeBarcodeCountBasicOverlayColorScheme) {
        setBackgroundResource(
            when (colorScheme) {
                NativeBarcodeCountBasicOverlayColorScheme.DEFAULT -> R.drawable.sc_ic_barcode_unscanned_background
                NativeBarcodeCountBasicOverlayColorScheme.ACCESSIBLE -> R.drawable.sc_ic_barcode_unscanned_background_alt
            }
        )
    }

    fun onAttach() {
        pulse.start()
    }

    fun onDetach() {
        pulse.cancel()
        alpha = 1f
    }
}
