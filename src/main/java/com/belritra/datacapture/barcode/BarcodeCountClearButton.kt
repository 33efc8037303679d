package com.belritra.datacapture.barcode

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

/**
 * The button of the count view that clears the highlights: white text on its rounded background.
 */
internal class BarcodeCountClearButton(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : TextView(context, attrs, defStyleAttr) {
    init {
        isClickable = true
        isFocusable = true
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundResource(R.drawable.sc_button_clear_highlights_background)
    }
}
