/*
 * Builds a clickable exit button as a relative layout: a 40dp ring view pinned to the top center
 * and a single-line label pinned to the bottom center. The level of the ring's background drawable
 * holds the selected state. Setting the label to null restores the default exit text, so getLabel
 * always returns the text being shown.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.belritra.datacapture.barcode.internal.sdk.count.ui.BarcodeCountViewDefaults
import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

class ExitButtonLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Constructor for code use, with no attributes and no default style.
     */
    constructor(context: Context) : this(context, null, 0)

    private val ringView = View(context, attrs, defStyleAttr).apply {
        background = resources.getDrawable(R.drawable.sc_button_exit_ripple, context.theme)

        layoutParams = RelativeLayout.LayoutParams(
            pxFromDp(40),
            pxFromDp(40)
        ).apply {
            addRule(ALIGN_PARENT_TOP)
            addRule(CENTER_HORIZONTAL)
        }
    }

    private val labelView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        // Capped to the ring's width; longer text is cut to one line that ends in an ellipsis, and
        // hyphenation is off so words are never split.
        maxWidth = pxFromDp(40)
        maxLines = 1
        hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE
        ellipsize = TextUtils.TruncateAt.END
        text = BarcodeCountViewDefaults.exitButtonText

        layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(ALIGN_PARENT_BOTTOM)
            addRule(CENTER_HORIZONTAL)
        }
    }

    init {
        // Clickable and focusable with a content description, so the whole layout acts as one
        // accessible button.
        isClickable = true
        isFocusable = true
        contentDescription = context.getString(R.string.sc_button_exit_contentDescription)

        addView(ringView)
        addView(labelView)
    }

    fun getLabel(): String = labelView.text.toString()

    fun setLabel(label: String?) {
        if (label == null) {
            labelView.text = BarcodeCountViewDefaults.exitButtonText
        } else {
            labelView.text = label
        }
    }

    fun setRingSelected(selected: Boolean) {
        if (selected) {
            // Only the drawable level changes; how level 1 looks depends on the ripple drawable
            // resource.
            ringView.background.level = 1
        } else {
            ringView.background.level = 0
        }
    }

    fun setLabelVisible(visible: Boolean) {
        if (visible) {
            labelView.visibility = View.VISIBLE
        } else {
            labelView.visibility = View.GONE
        }
    }
}
