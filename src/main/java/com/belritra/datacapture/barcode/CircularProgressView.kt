/*
 * Draws a circular progress ring from two paths stroked along the shared arcBounds rectangle: a
 * faint full-circle track and a white progress arc. The view has two modes. applyStrokeAndStart
 * switches both paints to the thick stroke and runs an endless spinner that redraws a 30-degree
 * arc on each frame. setProgress cancels the spinner, switches to the thin stroke and draws a
 * determinate arc from the top. The bounds are inset by half the progress stroke width, so both
 * modes recompute them after a stroke change and then rebuild the track.
 */
package com.belritra.datacapture.barcode

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

class CircularProgressView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : View(context, attrs, defStyleAttr) {


    companion object {

        @JvmStatic
        fun applyStrokeAndStart(view: CircularProgressView) {
            // Bounds and track are rebuilt only when a stroke actually changed, so repeated calls
            // skip the rebuild.
            val newStrokeWidth = view.thickStrokeWidth
            var widthChanged = false
            view.progressPaint.apply {
                if (strokeWidth != newStrokeWidth) {
                    strokeWidth = newStrokeWidth
                    widthChanged = true
                }
            }
            view.trackPaint.apply {
                if (strokeWidth != newStrokeWidth) {
                    strokeWidth = newStrokeWidth
                    widthChanged = true
                }
            }
            view.run {
                if (widthChanged) {
                    // Uses the stroke width set above; for example, an 8px stroke on a 100px-wide
                    // view gives bounds from 4 to 96 on both axes.
                    arcBounds.setCircleBoundingRect(width)
                    trackPath.apply {
                        reset()
                        arcTo(
                            arcBounds,
                            -90F, // Start at top of circle
                            359F
                        )
                    }
                }
            }
            view.spinAnimator.start()
        }

        /**
         * With the value running from 0 to 359 over 1000 ms, a value of 90 draws a 30-degree arc
         * that starts at the 3 o'clock position, giving one full turn per second.
         */
        private fun onSpinFrame(view: CircularProgressView, animator: ValueAnimator) {
            // For each frame of the indeterminate animation,
            // draw a short arc at the current rotation

            // first determine where we are in the overall rotation

            val degrees = (animator.animatedValue as Int).toFloat()

            // update the progress path with a part of the rotated track
            val partialTrackSize = 30f
            view.progressPath.apply {
                reset()
                arcTo(
                    view.arcBounds,
                    -90 + degrees,
                    partialTrackSize
                )
            }

            // Invalidate to schedule onDraw(...) to be called
            view.invalidate()
        }

        /**
         * A value of 180 gives a progress of 180/359, about 0.5, and a sweep of 180 degrees
         * clockwise from the top.
         */
        private fun onProgressFrame(view: CircularProgressView, animator: ValueAnimator) {
            // Set new progress percentage and draw arc up to that point

            val frame = (animator.animatedValue as Int).toFloat()
            view.progress = frame / 359

            // Clear path and draw up to new progress percentage
            view.progressPath.apply {
                reset()
                arcTo(
                    view.arcBounds,
                    -90F,
                    view.progress * 359
                )
            }

            // Invalidate to schedule onDraw(...) to be called
            view.invalidate()
        }
    }

    private val thinStrokeWidth: Float = pxFromDp(3f)
    private val thickStrokeWidth: Float = pxFromDp(8f)

    private val trackPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        // An alpha of 77 out of 255 makes the track roughly 30 percent opaque white.
        color = Color.argb(77, 255, 255, 255)
        isAntiAlias = true
    }

    /**
     * Rebuilt whenever the bounds change; it sweeps 359 degrees starting at the top.
     */
    private val trackPath: Path = Path()

    private val progressPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
        isAntiAlias = true
    }

    private val progressPath = Path()

    private var progress: Float = 0f

    private val arcBounds: RectF = RectF()

    /**
     * Runs forever and restarts at 0 after each 359, at a linear pace so the spin speed stays
     * constant; applyStrokeAndStart starts it, re-attaching the view resumes a spin that was
     * running at detach, and setProgress cancels it.
     */
    private val spinAnimator: ValueAnimator = ValueAnimator.ofInt(0, 359).apply {
        duration = 1_000
        interpolator = LinearInterpolator()
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { onSpinFrame(this@CircularProgressView, it) }
    }

    private var resumeSpinOnAttach = false

    init {
        ValueAnimator.ofInt(0, 359).apply {
            duration = 500
            interpolator = LinearInterpolator()
            addUpdateListener { onProgressFrame(this@CircularProgressView, it) }
        }
    }

    /**
     * Only the track is rebuilt here; progressPath keeps its old bounds until the next spinner
     * frame or setProgress call.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        arcBounds.setCircleBoundingRect(w)
        trackPath.apply {
            reset()
            arcTo(
                arcBounds,
                -90F, // Start at top of circle
                359F
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeSpinOnAttach) {
            resumeSpinOnAttach = false
            spinAnimator.start()
        }
    }

    override fun onDetachedFromWindow() {
        resumeSpinOnAttach = spinAnimator.isStarted
        spinAnimator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.run {
            drawPath(trackPath, trackPaint)
            drawPath(progressPath, progressPaint)
        }
    }

    fun setProgress(progress: Float) {
        // Cancelling first stops spinner frames from overwriting the determinate arc drawn below.
        spinAnimator.cancel()
        resumeSpinOnAttach = false
        var widthChanged = false
        progressPaint.apply {
            if (strokeWidth != thinStrokeWidth) {
                strokeWidth = thinStrokeWidth
                widthChanged = true
            }
        }
        trackPaint.apply {
            if (strokeWidth != thinStrokeWidth) {
                strokeWidth = thinStrokeWidth
                widthChanged = true
            }
        }
        if (widthChanged) {
            arcBounds.setCircleBoundingRect(width)
            trackPath.apply {
                reset()
                arcTo(
                    arcBounds,
                    -90F, // Start at top of circle
                    359F
                )
            }
        }
        // For example, a progress of 0.25 sweeps about 90 degrees and ends near the 3 o'clock
        // position.
        this.progress = progress
        progressPath.apply {
            reset()
            arcTo(
                arcBounds,
                -90F, // Start at top of circle
                progress * 359
            )
        }
        invalidate()
    }

    /**
     * Builds a square box from the width alone, so the circle's size follows the view's width; the
     * half-stroke inset keeps the round stroke inside the view.
     */
    private fun RectF.setCircleBoundingRect(width: Int) {
        // Arc left and top have to be the stroke radius to prevent it from getting clipped
        val strokeRadius = progressPaint.strokeWidth / 2
        left = strokeRadius
        top = strokeRadius
        // Arc right and bottom have to be the width or height (circle) minus the stroke radius
        bottom = width - strokeRadius
        // Same as bottom
        right = bottom
    }
}
