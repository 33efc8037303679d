/*
 * Creates a PositionedOverlay at the owner's current floating shutter position and size, using the
 * overlay view's context; returns null when the owner has no overlay view.
 */
package com.belritra.datacapture.barcode

internal class OverlayFactory(private val ownerHolder: BarcodeCountViewLayout) : () -> PositionedOverlay? {
    override operator fun invoke(): PositionedOverlay? {
        return ownerHolder.overlayView?.run {
            PositionedOverlay(
                context = context,
                x = ownerHolder.floatingShutterX,
                y = ownerHolder.floatingShutterY,
                size = BarcodeCountViewLayout.floatingShutterSize
            )
        }
    }
}
