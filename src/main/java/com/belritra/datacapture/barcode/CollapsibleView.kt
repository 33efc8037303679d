package com.belritra.datacapture.barcode

/**
 * A view that can be hidden by an animation and is told once it is hidden.
 */
internal interface CollapsibleView {
    var visibility: Int

    fun onHidden()
}
