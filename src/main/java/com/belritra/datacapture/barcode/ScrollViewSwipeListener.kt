package com.belritra.datacapture.barcode

import android.view.View

/**
 * Hides the spark scan toolbar when it is swiped away (right or down).
 */
internal class ScrollViewSwipeListener(
    private val toolbar: SparkScanToolbarButtons
) : (ScrollGesture) -> Unit {
    override fun invoke(gesture: ScrollGesture) {
        if (gesture == ScrollGesture.SCROLL_RIGHT || gesture == ScrollGesture.SCROLL_DOWN) {
            toolbar.visibility = View.GONE
        }
    }
}
