package com.belritra.datacapture.core.internal.sdk.utils

import android.content.res.Resources
import android.view.View
import com.belritra.datacapture.core.common.geometry.Size2

/**
 * Converts dp to pixels with the display density read at the moment of the call, rounded to the
 * nearest pixel.
 */
fun pxFromDp(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)

fun pxFromDp(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

@JvmName("intPxFromDp")
fun Int.pxFromDp(): Int = pxFromDp(this)

/**
 * The view's current size in pixels.
 */
fun View.getSize(): Size2 = Size2(width.toFloat(), height.toFloat())
