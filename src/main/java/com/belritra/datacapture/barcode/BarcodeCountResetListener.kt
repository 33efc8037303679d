package com.belritra.datacapture.barcode

/**
 * Told when the count is reset.
 */
interface BarcodeCountResetListener {
    fun onReset()
}
