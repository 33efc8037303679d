/*
 * Wraps the overlay's brushFromFilterSettings call as a function with no arguments and returns its
 * result untyped as Any?.
 */
package com.belritra.datacapture.barcode.count.ui.view

import com.belritra.datacapture.barcode.count.ui.overlay.BarcodeCountBasicOverlay
import kotlin.jvm.functions.Function0

internal class BrushFromFilterSettingsFunction(
    private val overlay: BarcodeCountBasicOverlay
) : Function0<Any?> {
    override fun invoke(): Any? =
        overlay.brushFromFilterSettings()

}
