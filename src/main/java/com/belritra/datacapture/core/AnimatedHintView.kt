/*
 * Shows one hint label inside a container and moves it with two springs, one for opacity and one
 * for vertical translation. applyStyle sets size, margins, icon, font, colors and corner shape,
 * and it must run before reposition, because reposition slides to the top margin that applyStyle
 * stored in the layout params. reposition slides the hint in and fades it in after a delay. hide
 * cancels that delay, fades the hint out and slides it below the container, queueing callbacks
 * that run once the slide settles there. The container height is read once, at first use.
 */
package com.belritra.datacapture.core

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.belritra.datacapture.core.common.geometry.Anchor
import com.belritra.datacapture.core.internal.module.ui.NativeHintAlignment
import com.belritra.datacapture.core.internal.module.ui.NativeHintCornerStyle
import com.belritra.datacapture.core.internal.module.ui.NativeHintFont
import com.belritra.datacapture.core.internal.module.ui.NativeHintHeight
import com.belritra.datacapture.core.internal.module.ui.NativeHintIcon
import com.belritra.datacapture.core.internal.module.ui.NativeHintStyle
import com.belritra.datacapture.core.internal.module.ui.NativeHintWidth
import com.belritra.datacapture.core.internal.sdk.common.graphics.NativeColor
import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp
import com.belritra.datacapture.core.ui.animation.SpringAnimation

import kotlin.math.roundToInt

internal class AnimatedHintView(container: ViewGroup) : HintView {

    /**
     * Created on first access and given a 46 dp minimum height; applyStyle later replaces its
     * layout params.
     */
    @get:JvmName("hintTextView")
    private val hintView by lazy {
        createHintTextView(container).apply {
            minHeight = pxFromDp(46)
        }
    }

    /**
     * Target translation for hiding: the container height plus 16 dp. It is computed on first use
     * and never refreshed, so a read before the container is laid out fixes it at 16 dp.
     */
    private val hiddenPosition by lazy {
        container.height.toFloat() + pxFromDp(16)
    }

    /**
     * Cached on first use; the margins in applyStyle and the position clamp keep using this value
     * even if the container later resizes.
     */
    private val containerHeight by lazy { container.height }

    /**
     * Copied from the style in applyStyle; when false, reposition and hide call skipToEnd on both
     * springs right after setting their targets.
     */
    private var animateIntoView: Boolean = true
    /**
     * Drives opacity from 0 to 1. At 0 or below the view becomes GONE, so a faded hint takes no
     * layout space, and any positive value makes it VISIBLE again.
     */
    private val alphaAnimation by lazy {
        SpringAnimation(onNewPosition = { p ->
            hintView.alpha = p
            if (p <= 0f) {
                hintView.visibility = View.GONE
            } else {
                hintView.visibility = View.VISIBLE
            }
        }, initialPosition = 0f)
    }

    private val positionAnimation by lazy {
        // Drives translationY, clamped to 0..containerHeight; with an 800 px container, a value of
        // 900 px is drawn at 800.
        SpringAnimation(onNewPosition = { p -> hintView.translationY = p.coerceIn(0f, containerHeight.toFloat()) })
    }

    /**
     * Main-thread handler used only for the delayed fade-in, so hide can cancel it.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Callbacks from hide calls still waiting for the slide-out to finish; several hides before it
     * settles all queue here.
     */
    private val pendingHideCallbacks = mutableListOf<() -> Unit>()
    /**
     * Keeps the end listener registered at most once across all hide calls.
     */
    private var hideEndListenerAdded = false

    override fun getHintView(): TextView = hintView

    override fun reposition() {
        // Fade-in starts 200 ms after the slide begins; posting it lets a hide that arrives within
        // that window cancel it.
        handler.postDelayed({
            alphaAnimation.animateToFinalPosition(1f)
        }, 200)
        // Slides to the top margin set by applyStyle; if the layout params carry no margins, the
        // target is 0.
        positionAnimation.animateToFinalPosition((hintView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin?.toFloat() ?: 0f)
        if (!animateIntoView) {
            alphaAnimation.skipToEnd()
            positionAnimation.skipToEnd()
        }
    }

    override fun hide(then: () -> Unit) {
        // Drops a pending fade-in from reposition; otherwise a hide within 200 ms of reposition
        // would be followed by the hint fading back in.
        handler.removeCallbacksAndMessages(null)
        alphaAnimation.animateToFinalPosition(0f)
        positionAnimation.animateToFinalPosition(hiddenPosition)
        // A single listener is added once; each pending then runs once, only when the slide truly
        // finished at the hidden position, not when interrupted or retargeted.
        pendingHideCallbacks.add(then)
        if (!hideEndListenerAdded) {
            hideEndListenerAdded = true
            positionAnimation.addEndListener { positionAnimation, ended, animationNotEnded, finalPosition ->
                if (ended && finalPosition == hiddenPosition && !animationNotEnded) {
                    // Snapshot, then clear before running, so a callback that calls hide again
                    // queues for the next slide-out instead of running inside this loop.
                    val callbacks = pendingHideCallbacks.toList()
                    pendingHideCallbacks.clear()
                    callbacks.forEach { it() }
                }
            }
        }
        if (!animateIntoView) {
            alphaAnimation.skipToEnd()
            positionAnimation.skipToEnd()
        }
    }

    override fun applyStyle(style: NativeHintStyle) {
        val anchor = style.anchor
        val verticalOffsetRatio = style.verticalOffsetRatio
        val hintWidth = style.hintWidth
        val hintHeight = style.hintHeight

        // WIDER fills the parent, while NORMAL and FIT_TEXT both wrap content; TALLER fixes the
        // height at 48 dp.
        hintView.layoutParams = RelativeLayout.LayoutParams(
            when (hintWidth) {
                NativeHintWidth.NORMAL -> RelativeLayout.LayoutParams.WRAP_CONTENT
                NativeHintWidth.WIDER -> RelativeLayout.LayoutParams.MATCH_PARENT
                NativeHintWidth.FIT_TEXT -> RelativeLayout.LayoutParams.WRAP_CONTENT
            },
            when (hintHeight) {
                NativeHintHeight.NORMAL -> RelativeLayout.LayoutParams.WRAP_CONTENT
                NativeHintHeight.TALLER -> pxFromDp(48)
            },
        ).apply {
            leftMargin = pxFromDp(4)
            rightMargin = pxFromDp(4)
            // Example: a ratio of 0.25 on an 800 px container adds 200 px on top of the 16 dp.
            topMargin = pxFromDp(16) + (verticalOffsetRatio * containerHeight).roundToInt()
            // Center anchors add half the free height: an 800 px container with a 100 px hint adds
            // 350 px. Bottom anchors replace the margin with the free height, dropping the 16 dp
            // and the ratio offset. hintView.height is the last measured height, which is 0 before
            // the first layout.
            when (anchor) {
                Anchor.TOP_LEFT -> addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                Anchor.TOP_CENTER -> addRule(RelativeLayout.CENTER_HORIZONTAL)
                Anchor.TOP_RIGHT -> addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                Anchor.CENTER_LEFT -> {
                    topMargin += (containerHeight - hintView.height) / 2
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                }
                Anchor.CENTER -> {
                    topMargin += (containerHeight - hintView.height) / 2
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }
                Anchor.CENTER_RIGHT -> {
                    topMargin += (containerHeight - hintView.height) / 2
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
                Anchor.BOTTOM_LEFT -> {
                    topMargin = containerHeight - hintView.height
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                }
                Anchor.BOTTOM_CENTER -> {
                    topMargin = containerHeight - hintView.height
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }
                Anchor.BOTTOM_RIGHT -> {
                    topMargin = containerHeight - hintView.height
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
            }
        }

        // The icon goes on the left side; resource id 0 leaves that side without a drawable.
        hintView.setCompoundDrawablesWithIntrinsicBounds(
            when (style.hintIcon) {
                NativeHintIcon.NONE -> 0
                NativeHintIcon.CHECK -> R.drawable.sc_ic_hint_check
                NativeHintIcon.EXCLAMATION_MARK -> R.drawable.sc_ic_hint_exclamation_mark
            },
            0,
            0,
            0,
        )

        hintView.compoundDrawablePadding = pxFromDp(8)

        // A missing font falls back to the bold 17 sp setting.
        val (textSize: Float, typeface: Typeface) = when (style.font) {
            null, NativeHintFont.BOLD -> 17f to Typeface.DEFAULT_BOLD
            NativeHintFont.NORMAL -> 14f to Typeface.DEFAULT
        }
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        hintView.typeface = typeface

        style.textColor.let {
            hintView.setTextColor(it.toAndroid())
        }

        // Horizontal alignment is combined with vertical centering, which places text in the
        // middle of the fixed 48 dp TALLER height.
        hintView.gravity = when (style.textAlignment) {
            NativeHintAlignment.START -> Gravity.START
            NativeHintAlignment.CENTER -> Gravity.CENTER
            NativeHintAlignment.END -> Gravity.END
        } or Gravity.CENTER_VERTICAL

        style.backgroundColor.let {
            // Tints the existing background drawable instead of replacing it, so the corner radius
            // set below applies to that same drawable.
            val background = hintView.background
            background.setTint(it.toAndroid())
        }

        animateIntoView = style.isAnimatedIntoView

        (hintView.background as GradientDrawable).cornerRadius = when (style.hintCornerStyle) {
            // The radius is passed in pixels, not converted from dp.
            NativeHintCornerStyle.ROUNDED -> 10f
            NativeHintCornerStyle.SQUARE -> 0f
        }

        // Text beyond maxLines is cut off with an ellipsis at the end.
        hintView.maxLines = style.maxLines
        hintView.ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Each channel is treated as a 0..1 float and scaled to 0..255 by truncation: 0.5 becomes 127,
     * and 1.0 becomes 255.
     */
    private fun NativeColor.toAndroid() = Color.argb(a.toColorChannel(), r.toColorChannel(), g.toColorChannel(), b.toColorChannel())

    private fun Float.toColorChannel() = (this * 255).toInt()
}
