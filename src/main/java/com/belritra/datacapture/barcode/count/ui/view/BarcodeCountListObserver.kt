/*
 * Forwards capture-list events to a weakly held BarcodeCountView. Events that arrive after the
 * view is collected are dropped. Session updates switch the list UI on and hand the session to the
 * indicator presenter, and observation stop switches the list UI off. Completion is passed to the
 * view's listener after a delay.
 */
package com.belritra.datacapture.barcode.count.ui.view

import com.belritra.datacapture.barcode.count.capture.list.BarcodeCountCaptureList
import com.belritra.datacapture.barcode.count.capture.list.BarcodeCountCaptureListListener
import com.belritra.datacapture.barcode.count.capture.list.BarcodeCountCaptureListSession
import java.lang.ref.WeakReference

internal class BarcodeCountListObserver(
    owner: BarcodeCountView
) : BarcodeCountCaptureListListener {

    companion object {
        /**
         * Runs on the view's handler after the delay. The listener is called first, then scanning
         * is disabled only if the flag read at completion time was true.
         */
        private fun completeCaptureList(view: BarcodeCountView, shouldDisable: Boolean) {
            view.listener?.onCaptureListCompleted(view)
            if (shouldDisable) {
                view.disableScanningAndResetViewIndicators()
            }
        }
    }

    /**
     * A weak reference, so this observer does not keep the view alive.
     */
    private val viewRef = WeakReference(owner)

    override fun onCaptureListCompleted(
        list: BarcodeCountCaptureList, session: BarcodeCountCaptureListSession
    ) {
        notifyListCompleted()
    }

    override fun onCaptureListSessionUpdated(
        list: BarcodeCountCaptureList,
        session: BarcodeCountCaptureListSession
    ) {
        // Every session update turns the list UI on if it is still off, before the presenter gets
        // the session.
        onObservationStarted(list)
        viewRef.get()?.indicatorPresenter?.updateCaptureListSession(session)
    }

    override fun onObservationStarted(list: BarcodeCountCaptureList) {
        viewRef.get()?.let { view ->
            if (!view.listUiEnabled) {
                view.setListUiEnabled(true, list.targetBarcodesQuantity)
            }
        }
    }

    override fun onObservationStopped(list: BarcodeCountCaptureList) {
        viewRef.get()?.let { view ->
            if (view.listUiEnabled) {
                view.setListUiEnabled(false, list.targetBarcodesQuantity)
            }
        }
    }

    // Delay the propagation of list completion
    private fun notifyListCompleted() {
        // The flag is read now, not when the delayed task runs. A missing view or mode gives
        // false, so nothing is disabled.
        val shouldDisableMode =
            viewRef.get()?.barcodeCountRef?.get()?._shouldDisableModeWhenCaptureListCompleted()
                ?: false


        // The 300 ms task captures the view in its lambda, which holds it strongly until the task
        // runs.
        viewRef.get()?.let { view ->
            view.handler.postDelayed(
                { completeCaptureList(view, shouldDisableMode) },
                300
            )
        }
    }
}
