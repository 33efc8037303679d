/*
 * Maps a changed UI settings key to the matching color update. Only three keys trigger an update,
 * and all other keys are silently ignored.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanViewUISettings

internal class SparkScanColorKeyListener(
    settings: SparkScanViewUISettings,
    private val updater: SparkScanColorUpdater,
) : (String) -> Unit {

    /**
     * Key matching is exact string equality, so a key that differs only in case does nothing.
     */
    override fun invoke(key: String) {
        when (key) {
            "toolbarIconInactiveTintColor" -> {
                updater.updateToolbarIconInactiveTintColor()
            }
            "toolbarBackgroundColor" -> {
                updater.updateToolbarBackgroundColor()
            }
            "captureButtonBackgroundColor" -> {
                updater.updateCaptureButtonBackgroundColor()
            }
        }
    }
}
