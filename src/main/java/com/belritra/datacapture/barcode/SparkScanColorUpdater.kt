package com.belritra.datacapture.barcode

/**
 * Applies the colours of the spark scan UI settings again.
 */
internal interface SparkScanColorUpdater {
    fun updateToolbarIconInactiveTintColor()

    fun updateToolbarBackgroundColor()

    fun updateCaptureButtonBackgroundColor()
}
