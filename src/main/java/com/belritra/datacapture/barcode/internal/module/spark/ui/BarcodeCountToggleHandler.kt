/*
 * Sends a barcode count toggle, whatever its flag, through the presenter's capture action to the
 * view listener's tap callback.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

internal class BarcodeCountToggleHandler(
    private val presenter: SparkScanViewPresenter
) : (Boolean) -> Unit {

    override fun invoke(isEnabled: Boolean) {
        presenter.executeCaptureAction {
            presenter.viewListener?.onBarcodeCountButtonTap(presenter.view)
        }
    }
}
