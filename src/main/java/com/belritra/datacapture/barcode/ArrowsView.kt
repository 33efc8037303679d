/*
 * Builds a vertical column of three image views and gives each an endless alpha pulse from 0.2 to
 * 1 and back. refresh restarts the pulses only while the view is visible. Detaching records
 * whether any pulse was running and cancels them all, and attaching again calls refresh once if
 * one was.
 */
package com.belritra.datacapture.barcode

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * Three stacked arrows. While the view is shown, refresh fades them in one after another, top to
 * bottom, over and over; detaching stops them and re-attaching starts them again.
 */
internal class ArrowsView(context: Context) : LinearLayout(context) {

    private val arrows = List(3) { ImageView(context).also { addView(it) } }
    private val animators = arrows.mapIndexed { index, arrow ->
        ObjectAnimator.ofFloat(arrow, View.ALPHA, 0.2f, 1f, 0.2f).apply {
            duration = 900
            // Staggers the pulses: index 0 starts at once, 1 after 300 ms and 2 after 600 ms, so
            // the 900 ms pulses ripple downward.
            startDelay = index * 300L
            repeatCount = ObjectAnimator.INFINITE
        }
    }

    init {
        orientation = VERTICAL
    }

    fun setArrowDrawables(top: Int, middle: Int, bottom: Int) {
        arrows[0].setImageResource(top)
        arrows[1].setImageResource(middle)
        arrows[2].setImageResource(bottom)
    }

    fun refresh() {
        animators.forEach { it.cancel() }
        if (visibility == View.VISIBLE) {
            animators.forEach { it.start() }
        }
    }

    private var resumeOnAttach = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach) {
            resumeOnAttach = false
            refresh()
        }
    }

    override fun onDetachedFromWindow() {
        // Must be read before the cancel below, which clears isStarted.
        resumeOnAttach = animators.any { it.isStarted }
        animators.forEach { it.cancel() }
        super.onDetachedFromWindow()
    }
}
