/*
 * Builds the default Brush by asking the native spark scan overlay for its brush in FRAME style,
 * then converting that native value with Brush.of.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.spark.internal.module.ui.NativeSparkScanOverlay
import com.belritra.datacapture.barcode.spark.internal.module.ui.NativeSparkScanOverlayStyle
import com.belritra.datacapture.core.internal.sdk.extensions.of
import com.belritra.datacapture.core.ui.style.Brush

object DefaultBrushProvider {

    fun createDefaultBrush(): Brush {
        val defaultBrushForStyle = NativeSparkScanOverlay.getDefaultBrushForStyle(
            NativeSparkScanOverlayStyle.FRAME
        )
        return Brush.of(defaultBrushForStyle)
    }
}
