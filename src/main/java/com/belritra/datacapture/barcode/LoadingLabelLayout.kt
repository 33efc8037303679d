/*
 * Stacks a CircularProgressView and a centered label in a frame layout and forwards progress
 * values to the spinner. requestStart only sets a flag, and that flag is read only when the view
 * is attached to a window, so it must be called before attachment to take effect.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

class LoadingLabelLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    private val spinner = CircularProgressView(context, attrs, defStyleAttr).apply {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    private var pendingStart = false
    private val label = TextView(context, attrs, defStyleAttr).apply {
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        style(this)
    }

    init {
        addView(spinner)
        addView(label)
    }

    fun requestStart() {
        pendingStart = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The flag is never cleared, so every later reattachment starts the spinner again.
        if (pendingStart) {
            CircularProgressView.applyStrokeAndStart(spinner)
        }
    }

    fun setLabel(labelText: String?) {
        label.text = labelText
    }

    fun setProgress(value: Float) {
        spinner.setProgress(value)
    }
}
