/*
 * Lets a container take over horizontal drags from its children and turn its own touches into
 * scroll gestures. Interception adds up absolute movement on each axis from ACTION_DOWN on. Once a
 * drag qualifies, later events reach onTouchEvent, which feeds them to the same detector.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.belritra.datacapture.barcode.ScrollGesture
import com.belritra.datacapture.barcode.TouchGestureDetector
import com.belritra.datacapture.barcode.TouchPoint
import kotlin.math.abs

/**
 * Intercepts mostly horizontal drags from its children and forwards selected scroll
 * gestures of its [TouchGestureDetector] to [gestureListener].
 */
internal open class ScrollViewSwipeListenerParent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Only right and downward scrolls reach gestureListener, and other gestures are discarded. The
     * property is read at dispatch, so assigning a new listener takes effect at once.
     */
    private val touchDetector = TouchGestureDetector(context).apply {
        setGestureListener {
            when (it) {
                ScrollGesture.SCROLL_RIGHT, ScrollGesture.SCROLL_DOWN -> gestureListener(it)
                else -> Unit
            }
        }
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    var gestureListener: (ScrollGesture) -> Unit = {}

    private var lastPoint: TouchPoint = TouchPoint(0f, 0f)

    private var accumulatedX = 0f

    private var accumulatedY = 0f

    final override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // The detector gets the down event here because after interception it sees only
                // what onTouchEvent passes it, and it would otherwise miss the gesture start.
                touchDetector.onTouch(this, ev)
                accumulatedX = 0f
                accumulatedY = 0f
                lastPoint = TouchPoint(ev.x, ev.y)
            }
            MotionEvent.ACTION_MOVE -> {
                val point = TouchPoint(ev.x, ev.y)
                accumulatedX += abs(point.x - lastPoint.x)
                accumulatedY += abs(point.y - lastPoint.y)
                lastPoint = point

                // With a slop of 8, moves of (5,2) then (6,1) give X 11 against Y 3, so the second
                // move intercepts.
                if (accumulatedX > accumulatedY && accumulatedX > touchSlop) {
                    return true
                }
            }
            else -> return super.onInterceptTouchEvent(ev)
        }

        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    final override fun onTouchEvent(event: MotionEvent): Boolean {
        return touchDetector.onTouch(this, event)
    }
}
