/*
 * A single shared provider of a fixed overlay color, parsed from its hex string on every call.
 */
package com.belritra.datacapture.barcode

import android.graphics.Color

private class OverlayColorProvider private constructor() : () -> Int {
    companion object {
        val instance = OverlayColorProvider()
    }

    override fun invoke(): Int = Color.parseColor("#4C121619")
}
