/*
 * Applies camera settings as a no-argument action, then moves the camera to standby before
 * signalling completion. With no camera present, completeCameraSetup receives the same completion
 * instead.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.extensions.Callback
import com.belritra.datacapture.core.source.FrameSourceState

internal class ApplyCameraSettingsAction(private val owner: CameraHolder, private val whenDone: () -> Unit) : () -> Unit {

    override fun invoke() {
        applySettings()
    }

    fun applySettings() {
        owner.camera?.let {
            val settings = owner.buildSettings(owner.settingsFor.sourceSettings(), owner.settingsFor.captureSettings())
            // Standby is requested only after the apply call reports back, so whenDone is handed
            // on to SwitchToStandbyCallback rather than run here.
            it.applySettings(settings) {
                switchToStandby(owner, whenDone)
            }
        } ?: owner.completeCameraSetup(whenDone)
    }

    private companion object {
        private fun switchToStandby(owner: CameraHolder, whenDone: () -> Unit) {
            owner.camera?.switchToDesiredState(FrameSourceState.STANDBY, Callback(SwitchToStandbyCallback(owner, whenDone)))
        }
    }
}
