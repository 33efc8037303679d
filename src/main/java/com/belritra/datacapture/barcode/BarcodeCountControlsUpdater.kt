/*
 * Pushes a count session's state into the count view's UI handler: the list button count, and the
 * clear-highlights button, which is enabled only while the session has scanned codes. Each call
 * passes an empty completion callback.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.count.capture.InternalBarcodeCountSession
import com.belritra.datacapture.barcode.internal.module.count.ui.handlers.BarcodeCountUiHandler

/**
 * Brings the count view's buttons up to date with a session.
 */
internal object BarcodeCountControlsUpdater {
    fun updateFromSession(controls: BarcodeCountUiHandler, session: InternalBarcodeCountSession) {
        controls.updateListButtonCount(session) {}
        controls.setClearHighlightsButtonEnabled(session.scannedBarcodes().isNotEmpty()) {}
    }

    fun setStatusModeButtonEnabled(controls: BarcodeCountUiHandler, enabled: Boolean) {
        controls.setStatusModeButtonEnabled(enabled) {}
    }
}
