package com.belritra.datacapture.barcode

/**
 * Holds the presenter that a click on the spark scan view goes to.
 */
internal interface SparkClickHandlerOwner {
    val presenter: SparkScanPresenter?

    companion object {
        fun getPresenter(owner: SparkClickHandlerOwner): SparkScanPresenter? = owner.presenter
    }
}
