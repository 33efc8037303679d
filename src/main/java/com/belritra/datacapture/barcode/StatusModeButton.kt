/*
 * Toggles a status mode by cross-fading two stacked ImageViews: enabledIcon shows while inactive
 * and activeIcon while active. A click flips modeActive through setModeActive, using the animated
 * flag given to the constructor. Each accepted change reports the new mode to onModeChanged. The
 * animating flag drops requests that arrive while a fade is running.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.belritra.datacapture.barcode.internal.sdk.count.ui.BarcodeCountViewDefaults

/**
 * Button used to toggle the `status mode` in and out.
 */
internal class StatusModeButton constructor(
    context: Context,
    animated: Boolean,
    private var onModeChanged: ((Boolean) -> Unit)
) : FrameLayout(context) {

    private var modeActive = false

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // While active, a disabled button is dimmed to half alpha. While inactive, the enabled
        // icon swaps drawables instead and alpha is left alone.
        if (modeActive) {
            alpha = if (enabled) 1.0f else 0.5f
        } else {
            enabledIcon.setImageResource(
                if (enabled) R.drawable.sc_button_status_enabled
                else R.drawable.sc_button_status_disabled
            )
        }
    }

    private val enabledIcon = ImageView(context).apply {
        setImageResource(R.drawable.sc_button_status_enabled)
        adjustViewBounds = true
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
    }

    private val activeIcon = ImageView(context).apply {
        setImageResource(R.drawable.sc_button_status_active)
        adjustViewBounds = true
        alpha = 0f
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
    }

    init {
        addView(enabledIcon)
        addView(activeIcon)
        contentDescription = BarcodeCountViewDefaults.statusModeButtonContentDescription

        setOnClickListener { v ->
            handleClick(animated, v)
        }
    }

    /**
     * Updates the button state to reflect whether the mode is active or not.
     * If animated is true, the icons are cross-faded.
     */
    fun setModeActive(active: Boolean, animated: Boolean) {
        if (animated) {
            // A request during a running fade is dropped, not queued, so both the mode and the
            // callback keep the first request.
            synchronized(this) {
                if (!animating) {
                    animating = true
                    modeActive = active

                    // Only the enabledIcon fade clears animating when it ends; both fades last 300
                    // ms.
                    enabledIcon.animate()
                        .setDuration(300)
                        .alpha(if (modeActive) 0f else 1f)
                        .withEndAction(::onFlipFinished)
                        .start()
                    activeIcon.animate()
                        .setDuration(300)
                        .alpha(if (modeActive) 1f else 0f)
                        .start()
                    // The callback gets the new mode when the fade starts, not when it ends.
                    onModeChanged.invoke(modeActive)
                }

            }
        } else {
            // The non-animated path applies the requested mode immediately.
            modeActive = active

            // This path neither checks nor sets animating, so it can change the icons during a
            // running fade.
            enabledIcon.alpha = if (modeActive) 0f else 1f
            activeIcon.alpha = if (modeActive) 1f else 0f
            onModeChanged.invoke(modeActive)
        }
    }

    // simple guard while an animation is in progress
    private var animating = false

    private fun onFlipFinished() {
        animating = false
    }

    private fun handleClick(animated: Boolean, v: View) {
        // Each click flips the current mode, so in animated mode a click during a fade has no
        // effect.
        setModeActive(!modeActive, animated)
    }
}
