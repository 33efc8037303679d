/*
 * A single shared function object that returns 6dp converted to pixels as a Float, recomputed on
 * every call.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

private class SixDpPixelsProvider private constructor() : () -> Float {
    companion object {
        val instance = SixDpPixelsProvider()
    }

    override fun invoke(): Float = 6.pxFromDp().toFloat()
}
