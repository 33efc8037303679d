/*
 * Turns the raw touch events of a view into a click or one of four swipe directions and hands each
 * to one replaceable callback. The class is set as the view's touch listener, and onTouch feeds
 * every event to a GestureDetector whose listener sorts it. Until setGestureListener is called,
 * gestures go to a callback that does nothing.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Reads taps and swipes from touch events and reports each as a scroll gesture; a swipe goes the
 * way it moved most.
 */
internal class TouchGestureDetector(context: Context) : View.OnTouchListener {

    private var gestureListener: (ScrollGesture) -> Unit = {}

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true claims the touch sequence; without it GestureDetector would not follow
        // the gesture, so no tap or fling would be reported.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            gestureListener(ScrollGesture.CLICK)
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // A fling with no start event is not reported and is returned as unhandled.
            val start = e1 ?: return false
            val dx = e2.x - start.x
            val dy = e2.y - start.y
            // Example: dx = 30 and dy = -50 make the vertical move larger and upward, so
            // SCROLL_UP; equal moves also take the vertical branch.
            gestureListener(
                if (abs(dx) > abs(dy)) {
                    if (dx > 0) ScrollGesture.SCROLL_RIGHT else ScrollGesture.SCROLL_LEFT
                } else {
                    if (dy > 0) ScrollGesture.SCROLL_DOWN else ScrollGesture.SCROLL_UP
                }
            )
            return true
        }
    })

    fun setGestureListener(listener: (ScrollGesture) -> Unit) {
        gestureListener = listener
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
