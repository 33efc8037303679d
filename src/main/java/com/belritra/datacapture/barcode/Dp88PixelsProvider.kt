/*
 * A single shared function object that returns 88dp converted to pixels, recomputed on every call.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

private class Dp88PixelsProvider private constructor() : () -> Any? {
    companion object {
        val instance = Dp88PixelsProvider()
    }

    override fun invoke(): Any? = 88.pxFromDp()
}
