package com.belritra.datacapture.barcode

/**
 * Runs once the camera has gone to standby: the set-up is completed, then whenDone is called.
 */
internal class SwitchToStandbyCallback(
    private val owner: CameraHolder,
    private val whenDone: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(switched: Boolean) {
        owner.completeCameraSetup(whenDone)
    }
}
