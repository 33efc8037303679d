package com.belritra.datacapture.barcode

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.widget.TextView

/**
 * Guidance text is white on the camera image, with a shadow so it stays readable on light scenes.
 */
internal fun setUpMessageText(textView: TextView) {
    textView.setTextColor(Color.WHITE)
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    textView.setShadowLayer(4f, 0f, 1f, Color.argb(128, 0, 0, 0))
}

/**
 * The guidance message spans the screen width less its 48px start and end margins.
 */
internal object TextWidthProvider : () -> Int {
    override fun invoke(): Int = Resources.getSystem().displayMetrics.widthPixels - 2 * 48
}
