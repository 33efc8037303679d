/*
 * Routes a tap on a tracked barcode to the overlay method that matches its scan status and, for
 * accepted barcodes, its filter-list status. An accepted barcode counts as scanned whether it is
 * in the list or no list exists, and goes to the not-in-list handler otherwise.
 */
package com.belritra.datacapture.barcode.count.ui.view

import com.belritra.datacapture.barcode.BarcodeFilterListStatus
import com.belritra.datacapture.barcode.BarcodeScanStatus
import com.belritra.datacapture.barcode.count.ui.overlay.BarcodeCountBasicOverlay
import com.belritra.datacapture.barcode.tracking.data.TrackedBarcode
import kotlin.jvm.functions.Function3

internal class BarcodeTapHandlerFunction(
    private val overlay: BarcodeCountBasicOverlay
) : Function3<TrackedBarcode, BarcodeScanStatus, BarcodeFilterListStatus, Unit> {

    override fun invoke(
        trackedBarcode: TrackedBarcode,
        barcodeScanStatus: BarcodeScanStatus,
        barcodeFilterListStatus: BarcodeFilterListStatus,
    ) {
        when (barcodeScanStatus) {
            BarcodeScanStatus.ACCEPTED -> when (barcodeFilterListStatus) {
                BarcodeFilterListStatus.IN_LIST -> overlay.didTapScannedBarcode(trackedBarcode)
                BarcodeFilterListStatus.NO_LIST -> overlay.didTapScannedBarcode(trackedBarcode)
                BarcodeFilterListStatus.NOT_IN_LIST -> overlay.didTapNotInListBarcode(trackedBarcode)
            }
            // For rejected and ignored barcodes the filter-list status is not checked.
            BarcodeScanStatus.REJECTED -> overlay.didTapUnscannedBarcode(trackedBarcode)
            BarcodeScanStatus.IGNORED -> overlay.didTapFilteredBarcode(trackedBarcode)
        }
    }

}
