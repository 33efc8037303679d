/*
 * A clickable frame with a centred list icon and a badge pinned to its top end corner. setCount
 * stores the number, writes it into the badge and shows the badge only for counts above zero, and
 * getCount returns the stored value.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * The list button of the count view: a list icon with a badge that shows the count once it is
 * above zero.
 */
internal class BarcodeCountListButton(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    private var count = 0

    private val badge = TextView(context).apply {
        setBackgroundResource(R.drawable.sc_button_list_badge)
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        // Stays hidden until setCount gets a positive count.
        visibility = View.GONE
    }

    init {
        isClickable = true
        isFocusable = true
        setBackgroundResource(R.drawable.sc_button_list_ripple)
        contentDescription = context.getString(R.string.sc_button_list_contentDescription)
        addView(ImageView(context).apply { setImageResource(R.drawable.sc_ic_list) },
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(badge, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    fun getCount(): Int = count

    fun setCount(count: Int) {
        this.count = count
        badge.text = count.toString()
        // Zero or a negative count hides the badge, but its text still changes: setCount(0) sets
        // the text "0" and hides the badge.
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
    }
}
