package com.belritra.datacapture.barcode

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

/**
 * Styles the label under a loading spinner: white centred text.
 */
internal fun style(label: TextView) {
    label.setTextColor(Color.WHITE)
    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    label.gravity = Gravity.CENTER
}
