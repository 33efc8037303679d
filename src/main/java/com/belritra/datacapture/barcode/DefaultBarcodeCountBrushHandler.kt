package com.belritra.datacapture.barcode

import android.graphics.Color
import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountBasicOverlayColorScheme
import com.belritra.datacapture.barcode.tracking.data.TrackedBarcode
import com.belritra.datacapture.core.ui.style.Brush

/**
 * Picks the brush of a counted code: green when counted (red when not on the list), white when
 * rejected and none when ignored. The accessible scheme uses blue and orange instead of green and
 * red.
 */
internal class DefaultBarcodeCountBrushHandler {
    fun brushFor(
        trackedBarcode: TrackedBarcode,
        scanStatus: BarcodeScanStatus,
        filterListStatus: BarcodeFilterListStatus,
        colorScheme: NativeBarcodeCountBasicOverlayColorScheme
    ): Brush? {
        val accessible = colorScheme == NativeBarcodeCountBasicOverlayColorScheme.ACCESSIBLE
        val color = when (scanStatus) {
            BarcodeScanStatus.ACCEPTED ->
                if (filterListStatus == BarcodeFilterListStatus.NOT_IN_LIST) {
                    if (accessible) Color.rgb(255, 152, 0) else Color.RED
                } else {
                    if (accessible) Color.BLUE else Color.GREEN
                }
            BarcodeScanStatus.REJECTED -> Color.WHITE
            BarcodeScanStatus.IGNORED -> return null
        }
        return Brush(color, color, 0f)
    }
}
