package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountBasicOverlayColorScheme
import com.belritra.datacapture.barcode.tracking.data.TrackedBarcode

/**
 * The dot drawn over a counted code: it shows the code's scan state and list membership in the
 * overlay's colour scheme, and reports taps to its click action.
 */
interface BarcodeCountDotContract {
    fun setTrackedBarcode(trackedBarcode: TrackedBarcode?)

    fun setColorScheme(basicOverlayColorScheme: NativeBarcodeCountBasicOverlayColorScheme)

    fun setScanState(scanStatus: ScanStatus)

    fun setListUsage(listMembership: ListMembership)

    fun setClickAction(action: (TrackedBarcode, ScanStatus, ListMembership) -> Unit)

    fun refresh()
}
