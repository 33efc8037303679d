/*
 * On a mode toggle, ignores the flag, reapplies the presenter's current settings to its container
 * through ViewSettingsApplier, and only then runs the UI update callback.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.barcode.ViewSettingsApplier

internal class ModeChangeAction(
    private val presenter: SparkScanViewPresenter,
    private val updateUiCallback: () -> Unit
) : (Boolean) -> Unit {

    override fun invoke(isEnabled: Boolean) {
        ViewSettingsApplier.applySettings(
            presenter.container,
            presenter.settings.currentSettings()
        )
        updateUiCallback()
    }
}
