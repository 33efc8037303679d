package com.belritra.datacapture.barcode

/**
 * Lets the shutter's drag listener save where the button is dragged to in the given overlay.
 */
internal fun ShutterButton.updatePosition(overlay: PositionedOverlay) {
    addListener(overlay)
}
