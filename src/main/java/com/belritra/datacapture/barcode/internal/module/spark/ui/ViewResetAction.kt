/*
 * Reapplies one fixed view state to the presenter in order: view settings, then the barcode count
 * button, the fast find button and the barcode count toolbar.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.barcode.SparkScanViewState

internal class ViewResetAction(
    private val presenter: SparkScanViewPresenter,
    private val viewState: SparkScanViewState
) : () -> Unit {

    override fun invoke() {
        presenter.applyViewSettings(viewState)
        presenter.applyBarcodeButtonCountSettings(viewState)
        presenter.applyFastFindButtonSettings(viewState)
        presenter.applySparkScanBarcodeCountViewToolbarSettings(viewState)
    }
}
