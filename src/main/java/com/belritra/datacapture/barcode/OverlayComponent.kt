package com.belritra.datacapture.barcode

import android.view.View

/**
 * A part of an overlay that provides its own view.
 */
internal interface OverlayComponent {
    fun getView(): View
}
