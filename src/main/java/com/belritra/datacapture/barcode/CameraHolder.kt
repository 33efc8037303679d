package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.CameraSettings

/**
 * Owns the camera of a capture view while it is set up: the settings it is given come from the
 * frame source and the capture mode, merged by buildSettings.
 */
internal interface CameraHolder {
    val camera: Camera?
    val settingsFor: CameraSettingsProvider
    val cameraListener: CameraListener?

    fun buildSettings(sourceSettings: CameraSettings, captureSettings: CameraSettings): CameraSettings

    /** Finishes the camera set-up and then calls whenDone. */
    fun completeCameraSetup(whenDone: () -> Unit)
}

/**
 * The camera settings that the frame source and the capture mode ask for.
 */
internal interface CameraSettingsProvider {
    fun sourceSettings(): CameraSettings

    fun captureSettings(): CameraSettings
}

/**
 * Told when the camera has finished turning on.
 */
internal interface CameraListener {
    fun onCameraOnEnd()
}
