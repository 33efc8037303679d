/*
 * Supplies 16 dp converted to pixels as a Float, recomputed on each call.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object Dp16Provider : () -> Float {

    override fun invoke(): Float = 16.pxFromDp().toFloat()
}
