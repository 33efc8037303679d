/*
 * Moves the touched view to follow the finger, clamped inside its parent. ACTION_DOWN records the
 * offset from the finger to the view's corner. Each ACTION_MOVE places the view at the raw finger
 * position plus that offset. ACTION_UP either treats a press under 200 ms as a click or writes the
 * final position to the PositionedOverlay, which must be set through setListener beforehand.
 */
package com.belritra.datacapture.barcode

import android.view.MotionEvent
import android.view.View

// Lets a view be dragged inside its parent; a short tap is passed on as a click.
class DraggableTouchListener : View.OnTouchListener {

    private var lastX: Float = 0f
    private var lastY: Float = 0f
    private var downTimeMillis: Long = 0L
    private var touchOffsetX: Float = 0f
    private var touchOffsetY: Float = 0f
    private var listener: PositionedOverlay? = null

    /**
     * listener is still null here, so both values always start at 0.
     */
    init {
        lastX = listener?.x ?: 0f
        lastY = listener?.y ?: 0f
    }

    fun setListener(listener: PositionedOverlay?) {
        this.listener = listener
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (view == null || event == null) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downTimeMillis = System.currentTimeMillis()
                // Example: view.x 100 and rawX 150 give an offset of -50, so a move to rawX 200
                // puts the view at 150.
                touchOffsetX = view.x - event.rawX
                touchOffsetY = view.y - event.rawY
                lastX = view.x
                lastY = view.y
                event.rawX
                event.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                // Below 0 snaps to 0. Past the far edge, the previous lastX is kept rather than
                // snapping to the edge. This assumes the parent is a View.
                lastX = if (event.rawX + touchOffsetX >= 0) {
                    if (event.rawX + touchOffsetX + view.width > (view.parent as View).width) {
                        lastX
                    } else {
                        event.rawX + touchOffsetX
                    }

                } else {
                    0f
                }
                lastY = if (event.rawY + touchOffsetY >= 0) {
                    if (event.rawY + touchOffsetY + view.height > (view.parent as View).height) {
                        lastY
                    } else {
                        event.rawY + touchOffsetY
                    }
                } else {
                    0f
                }
                view.x = lastX
                view.y = lastY
            }

            MotionEvent.ACTION_UP -> {
                // Only the elapsed time is checked, so a quick drag also counts as a click and its
                // position is not reported.
                if (System.currentTimeMillis() - downTimeMillis < 200) {
                    view.performClick()
                } else {
                    listener?.x = lastX
                    listener?.y = lastY
                }
            }
        }
        // Every event is consumed, including any action not handled above.
        return true
    }
}
