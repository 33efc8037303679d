/*
 * Adapts a DefaultBarcodeCountBrushHandler into a function of four arguments. Each call passes the
 * tracked barcode, its scan status, its filter-list status and the overlay color scheme unchanged
 * to brushFor, and returns the result as Any?. The handler is fixed at construction, so every call
 * uses the same one.
 */
package com.belritra.datacapture.barcode.count.ui.view

import com.belritra.datacapture.barcode.BarcodeFilterListStatus
import com.belritra.datacapture.barcode.BarcodeScanStatus
import com.belritra.datacapture.barcode.DefaultBarcodeCountBrushHandler
import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountBasicOverlayColorScheme
import com.belritra.datacapture.barcode.tracking.data.TrackedBarcode
import kotlin.jvm.functions.Function4

internal class BrushHandlerFunction(private val brushHandler: DefaultBarcodeCountBrushHandler) :
    Function4<TrackedBarcode, BarcodeScanStatus, BarcodeFilterListStatus, NativeBarcodeCountBasicOverlayColorScheme, Any?> {
    override fun invoke(
        trackedBarcode: TrackedBarcode,
        barcodeScanStatus: BarcodeScanStatus,
        barcodeFilterListStatus: BarcodeFilterListStatus,
        nativeBarcodeCountBasicOverlayColorScheme: NativeBarcodeCountBasicOverlayColorScheme
    ) = brushHandler.brushFor(
        trackedBarcode,
        barcodeScanStatus,
        barcodeFilterListStatus,
        nativeBarcodeCountBasicOverlayColorScheme
    )

}
