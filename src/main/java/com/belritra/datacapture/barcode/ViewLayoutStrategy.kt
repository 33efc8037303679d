package com.belritra.datacapture.barcode

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

/**
 * Places a view in a relative layout.
 */
internal interface ViewLayoutStrategy {
    fun applyLayout(view: ViewGroup, parent: RelativeLayout)
}

/**
 * The exit button is placed next to the fixed shutter button, whose view id the count layout sets
 * to 100.
 */
internal const val anchorId = 100

/**
 * The gap between the exit button and the shutter when the layout is wide: 16dp in pixels.
 */
internal object WideLayoutMarginProvider : () -> Int {
    override fun invoke(): Int = pxFromDp(16)
}

/**
 * The gap between the exit button and the shutter when the layout is tall: 16dp in pixels.
 */
internal object TallLayoutMarginProvider : () -> Int {
    override fun invoke(): Int = pxFromDp(16)
}
