package com.belritra.datacapture.barcode

import android.view.View

/**
 * Gives views ids that no other generated id uses.
 */
internal object ViewIdGenerator {
    fun generateViewId(): Int = View.generateViewId()
}
