package com.belritra.datacapture.barcode

import android.view.View
import kotlin.math.roundToInt

/**
 * Places a status icon centred above its item, with the arrow pointing down at the item's centre;
 * an icon that would leave the top of the screen drops below the item, without its arrow.
 */
internal class IconStyleBehaviour {
    fun getPosition(icon: View, data: PickDrawData): ViewPosition {
        icon.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val left = (data.center.x - icon.measuredWidth / 2f).roundToInt()
        val above = (data.center.y - icon.measuredHeight).roundToInt()
        return if (above >= 0) {
            ViewPosition(above, left, true, icon.measuredWidth / 2)
        } else {
            ViewPosition(data.center.y.roundToInt(), left, false, 0)
        }
    }
}
