package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

/**
 * The height of a card, 64dp in pixels.
 */
internal object CardDimens {
    fun height(): Int = pxFromDp(64)
}

/**
 * The space between cards, 8dp in pixels.
 */
internal object CardSpacing {
    fun spacing(): Int = pxFromDp(8)
}
