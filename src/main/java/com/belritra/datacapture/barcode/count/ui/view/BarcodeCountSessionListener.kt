/*
 * Turns each count session update that is not outdated into UI changes on a weakly held
 * BarcodeCountView. Finish and observation callbacks do nothing. The indicator presenter receives
 * the session's sequence id with the tracked, unscanned and filtered barcodes, each wrapped as a
 * TrackedBarcode.
 */
package com.belritra.datacapture.barcode.count.ui.view

import com.belritra.datacapture.barcode.BarcodeCountControlsUpdater
import com.belritra.datacapture.barcode.count.capture.BarcodeCount
import com.belritra.datacapture.barcode.internal.module.count.capture.InternalBarcodeCountListener
import com.belritra.datacapture.barcode.internal.module.count.capture.InternalBarcodeCountSession
import com.belritra.datacapture.barcode.tracking.data.TrackedBarcode
import com.belritra.datacapture.core.data.FrameData
import java.lang.ref.WeakReference

internal class BarcodeCountSessionListener(owner: BarcodeCountView) : InternalBarcodeCountListener {

    private val viewRef = WeakReference(owner)

    override fun onSessionUpdated(
        mode: BarcodeCount, session: InternalBarcodeCountSession, data: FrameData
    ) {
        viewRef.get()?.let { view ->
            if (!session.isOutdated()) {
                // While the list UI is enabled, this update leaves the controls as they are.
                if (!view.listUiEnabled) {
                    BarcodeCountControlsUpdater.updateFromSession(view.controls, session)
                }

                if (view.shouldShowStatusModeButton) {
                    // The button is enabled only once the session holds at least one scanned
                    // barcode.
                    BarcodeCountControlsUpdater.setStatusModeButtonEnabled(
                        view.controls,
                        !session.scannedBarcodes().isEmpty()
                    )
                }
            }
            if (!session.isOutdated()) {
                view.indicatorPresenter.updateTrackedBarcodes(session.sequenceId(),
                    session._impl().trackedBarcodes.values.map { TrackedBarcode(it) },
                    session._impl().unscannedTrackedBarcodes.map { TrackedBarcode(it) },
                    session._impl().filteredTrackedBarcodes.values.map { TrackedBarcode(it) })
            }
        }
    }

    override fun onSessionFinished(
        mode: BarcodeCount, session: InternalBarcodeCountSession, data: FrameData
    ) {
    }

    override fun onObservationStarted(mode: BarcodeCount) {
    }

    override fun onObservationStopped(mode: BarcodeCount) {
    }
}
