/*
 * Forwards overlay listener calls to the owner overlay's own listener while holding the owner only
 * through a weak reference, so this listener does not keep the overlay alive. Brush queries fall
 * back to the owner's brush when it has no listener. Once the owner has been collected, brush
 * queries return null and taps are silently dropped.
 */
package com.belritra.datacapture.barcode.tracking.ui.overlay

import com.belritra.datacapture.barcode.tracking.data.TrackedBarcode
import com.belritra.datacapture.core.ui.style.Brush

import java.lang.ref.WeakReference

internal class WeakBarcodeTrackingBasicOverlayListener(owner: BarcodeTrackingBasicOverlay) :
    BarcodeTrackingBasicOverlayListener {
    /**
     * Read again on every call, so a collected owner is noticed right away.
     */
    private val ownerRef: WeakReference<BarcodeTrackingBasicOverlay> = WeakReference(owner)

    override fun brushForTrackedBarcode(
        overlay: BarcodeTrackingBasicOverlay,
        trackedBarcode: TrackedBarcode
    ): Brush? {
        // The owner's listener decides when present; otherwise the owner's default brush is used.
        val listener = ownerRef.get()?.listener
        if (listener != null) {
            return listener.brushForTrackedBarcode(overlay, trackedBarcode)
        }
        return ownerRef.get()?.brush
    }

    override fun onTrackedBarcodeTapped(
        overlay: BarcodeTrackingBasicOverlay,
        trackedBarcode: TrackedBarcode
    ) {
        ownerRef.get()?.listener?.onTrackedBarcodeTapped(overlay, trackedBarcode)
    }
}
