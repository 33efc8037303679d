/*
 * Reads the presenter's current view state and reapplies it through updateState, passing the same
 * UI callback as both callback arguments.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

internal class ViewRefreshAction(
    private val presenter: SparkScanViewPresenter,
    private val updateUiCallback: () -> Unit
) : () -> Unit {

    override fun invoke() {
        val viewState = presenter.currentViewState()
        presenter.updateState(viewState, updateUiCallback, updateUiCallback)
    }
}
