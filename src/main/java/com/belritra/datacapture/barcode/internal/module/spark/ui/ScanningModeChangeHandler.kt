/*
 * Reports the scanning mode fixed at construction to the presenter's view listener, if one is set,
 * each time it is invoked.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.barcode.spark.ui.SparkScanScanningMode

internal class ScanningModeChangeHandler(
    private val presenter: SparkScanViewPresenter,
    private val mode: SparkScanScanningMode
) : () -> Unit {

    override fun invoke() {
        presenter.viewListener?.onScanningModeChange(mode)
    }
}
