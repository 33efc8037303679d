package com.belritra.datacapture.barcode

import android.view.View
import com.belritra.datacapture.core.common.geometry.Rect

/**
 * Lays out a view over an object in a state.
 */
internal interface ViewLayouter<T, S> {
    fun layoutView(view: View, trackedObject: T, pickState: S): BarcodeViewLayout
}

/**
 * Where a view is laid out over a tracked code, in pixels, and the code's state.
 */
internal data class BarcodeViewLayout(val view: View, val rect: Rect, val state: Any?)
