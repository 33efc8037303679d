/*
 * Relays exit and list button taps from the overlay to a BarcodeCountViewUiListener, passing the
 * view instead of the overlay. The view is held weakly, so taps that arrive after it is collected
 * are dropped, as are taps when no listener is set.
 */
package com.belritra.datacapture.barcode.count.ui.view

import com.belritra.datacapture.barcode.count.ui.overlay.BarcodeCountBasicOverlay
import com.belritra.datacapture.barcode.count.ui.overlay.BarcodeCountBasicOverlayUiListener
import java.lang.ref.WeakReference

internal class OverlayUiListenerAdapter(
    val listener: BarcodeCountViewUiListener?,
    owner: BarcodeCountView
) : BarcodeCountBasicOverlayUiListener {

    private val viewRef = WeakReference(owner)

    override fun onExitButtonTapped(overlay: BarcodeCountBasicOverlay) {
        viewRef.get()?.let {
            listener?.onExitButtonTapped(it)
        }
    }

    override fun onListButtonTapped(overlay: BarcodeCountBasicOverlay) {
        viewRef.get()?.let {
            listener?.onListButtonTapped(it)
        }
    }
}
