package com.belritra.datacapture.barcode

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The horizontal bar that shows how many codes of the capture list were counted.
 */
internal class ListProgressBarView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ProgressBar(
    context,
    attrs,
    if (defStyleAttr == 0) android.R.attr.progressBarStyleHorizontal else defStyleAttr
) {
    init {
        isIndeterminate = false
    }
}
