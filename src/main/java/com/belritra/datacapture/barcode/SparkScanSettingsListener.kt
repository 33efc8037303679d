/*
 * Invoked with the name of a changed spark scan UI setting, it asks the toolbar to update only the
 * control that setting affects.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanViewUISettings

/**
 * Shows or hides a toolbar button when the setting that names it changes.
 */
internal class SparkScanSettingsListener(
    private val settings: SparkScanViewUISettings,
    private val toolbar: SparkScanToolbarButtons
) : (String) -> Unit {

    override fun invoke(key: String) {
        // Keys must match the setting names exactly, and an unknown key does nothing. A change of
        // background colour or of view state refreshes the whole toolbar.
        when (key) {
            "targetModeButtonVisible" -> toolbar.updateTargetModeButtonVisibility()
            "continuousModeButtonVisible" -> toolbar.updateContinuousModeButtonVisibility()
            "handModeButtonVisible" -> toolbar.updateHandModeButton()
            "hapticButtonVisible" -> toolbar.updateHapticButtonVisibility()
            "audioButtonVisible" -> toolbar.updateAudioButtonVisibility()
            "barcodeCountButtonVisible" -> toolbar.updateBarcodeCountButtonVisibility()
            "fastFindButtonVisible" -> toolbar.updateFastFindButtonVisibility()
            "toolbarBackgroundColor", "viewState" -> toolbar.refreshState()
        }
    }
}
