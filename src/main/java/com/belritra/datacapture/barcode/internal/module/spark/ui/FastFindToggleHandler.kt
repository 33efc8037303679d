/*
 * Sends a fast find toggle, whatever its flag, through the presenter's capture action to the view
 * listener's tap callback.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

internal class FastFindToggleHandler(private val presenter: SparkScanViewPresenter) :
    (Boolean) -> Unit {

    override fun invoke(isEnabled: Boolean) {
        presenter.executeCaptureAction {
            presenter.viewListener?.onFastFindButtonTap(presenter.view)
        }
    }
}
