package com.belritra.datacapture.core.internal.sdk.extensions

import android.graphics.Color
import com.belritra.datacapture.core.internal.sdk.common.graphics.NativeColor
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush
import com.belritra.datacapture.core.ui.style.Brush

/**
 * Converts an engine brush, whose colour channels run from 0 to 1, to a Brush of Android colours.
 */
fun Brush.Companion.of(brush: NativeBrush): Brush =
    Brush(brush.fillColor.toAndroid(), brush.strokeColor.toAndroid(), brush.strokeWidth)

private fun NativeColor.toAndroid() =
    Color.argb((a * 255).toInt(), (r * 255).toInt(), (g * 255).toInt(), (b * 255).toInt())
