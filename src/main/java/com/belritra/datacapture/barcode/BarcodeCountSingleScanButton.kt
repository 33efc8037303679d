package com.belritra.datacapture.barcode

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton

/**
 * The button of the count view that scans a single code.
 */
internal class BarcodeCountSingleScanButton(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ImageButton(context, attrs, defStyleAttr) {
    init {
        setImageResource(R.drawable.sc_ic_single_scan)
        setBackgroundResource(R.drawable.sc_single_scan)
    }
}
