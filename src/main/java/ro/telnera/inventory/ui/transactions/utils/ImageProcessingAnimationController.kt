/*
 * Shows a processing overlay that runs two looping animations: a scanning line that sweeps down
 * the overlay and a corner indicator that pulses. startProcessingAnimation makes the overlay
 * visible and launches both animators. stopProcessingAnimation cancels them, hides the overlay and
 * puts the views back to their resting transforms. The isAnimating flag blocks a second start
 * while running, and isProcessing reports it.
 */
package ro.telnera.inventory.ui.transactions.utils

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator

/**
 * Controller for image processing progress overlay animations.
 * Handles scanning line and corner indicator pulse effects.
 */
class ImageProcessingAnimationController(
    private val overlayContainer: View,
    private val scanningLine: View,
    private val cornerIndicator: View
) {
    private var scanningAnimator: ObjectAnimator? = null
    private var pulseAnimator: ObjectAnimator? = null
    private var isAnimating = false

    /**
     * Start the processing animation overlay
     */
    fun startProcessingAnimation() {
        // A repeated start while already running does nothing, so a second pair of infinite
        // animators is never created on top of the first.
        if (isAnimating) return
        isAnimating = true

        overlayContainer.visibility = View.VISIBLE

        // Start scanning line animation
        startScanningLineAnimation()

        // Start corner indicator pulse
        startPulseAnimation()
    }

    /**
     * Stop the processing animation overlay
     */
    fun stopProcessingAnimation() {
        isAnimating = false

        // Cancelling leaves the views at whatever mid-cycle values they had, which is why the
        // transforms are reset below.
        scanningAnimator?.cancel()
        pulseAnimator?.cancel()

        overlayContainer.visibility = View.GONE

        // Reset transforms
        scanningLine.translationY = 0f
        // These reset values match the first keyframes of the pulse, so the indicator looks the
        // same as before it started.
        cornerIndicator.scaleX = 1f
        cornerIndicator.scaleY = 1f
        cornerIndicator.alpha = 1f
    }

    /**
     * Animate the scanning line moving from top to bottom
     */
    private fun startScanningLineAnimation() {
        // Posting waits for the next layout pass, so the view heights are measured; before layout
        // both heights would read zero and the line would not move.
        overlayContainer.post {
            if (!isAnimating) return@post
            val containerHeight = overlayContainer.height.toFloat()
            val lineHeight = scanningLine.height.toFloat()

            // The line travels the container height minus its own height so it stops flush with
            // the bottom. For example, a 400 px container and a 4 px line give a range of 0 to
            // 396.
            scanningAnimator = ObjectAnimator.ofFloat(
                scanningLine,
                "translationY",
                0f,
                containerHeight - lineHeight
            ).apply {
                duration = 2000L
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                interpolator = LinearInterpolator()

                // Fade effect during movement
                addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    // Progress is taken against the full container height, so it never quite
                    // reaches 1; with the numbers above the last value is 396 / 400 = 0.99.
                    val progress = value / containerHeight
                    // Fade in at top, solid in middle, fade out at bottom
                    val alpha = when {
                        // The fade ramps between 0.3 and 1 over the first and last tenth. For
                        // example, progress 0.05 gives 0.3 + 0.5 × 0.7 = 0.65, and progress 0.95
                        // gives 1 − 0.5 × 0.7 = 0.65.
                        progress < 0.1f -> 0.3f + (progress / 0.1f) * 0.7f
                        progress > 0.9f -> 1f - ((progress - 0.9f) / 0.1f) * 0.7f
                        else -> 1f
                    }
                    // The clamp keeps alpha within 0.3 to 1 whatever the computed progress.
                    scanningLine.alpha = alpha.coerceIn(0.3f, 1f)
                }

                start()
            }
        }
    }

    /**
     * Animate the corner indicator with a subtle pulse effect
     */
    private fun startPulseAnimation() {
        // Each keyframe set goes out and back to its start value (1 → 1.5 → 1), so RESTART loops
        // without a visible jump.
        val scaleUpX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.5f, 1f)
        val scaleUpY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.5f, 1f)
        val alphaFade = PropertyValuesHolder.ofFloat("alpha", 1f, 0.6f, 1f)

        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(
            cornerIndicator,
            scaleUpX,
            scaleUpY,
            alphaFade
        ).apply {
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    /**
     * Check if animation is currently running
     */
    fun isProcessing(): Boolean = isAnimating
}
