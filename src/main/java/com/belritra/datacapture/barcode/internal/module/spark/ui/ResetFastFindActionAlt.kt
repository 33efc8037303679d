/*
 * When invoked, runs a reset of the presenter's view controller inside the presenter's capture
 * action.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

internal class ResetFastFindActionAlt(
    private val presenter: SparkScanViewPresenter
) : () -> Unit {

    override fun invoke() {
        presenter.executeCaptureAction {
            presenter.viewController.reset()
        }
    }
}
