/*
 * Forwards to the holder's camera listener's onCameraOnEnd, and does nothing when no listener is
 * set.
 */
package com.belritra.datacapture.barcode

internal class CameraOnEndAction(
    private val cameraHolder: CameraHolder
) : () -> Unit {

    override operator fun invoke() {
        cameraHolder.cameraListener?.onCameraOnEnd()
    }
}
