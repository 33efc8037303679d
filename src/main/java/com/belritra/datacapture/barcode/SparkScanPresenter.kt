package com.belritra.datacapture.barcode

/**
 * The presenter that the spark scan toolbar's buttons report to.
 */
interface SparkScanPresenter
