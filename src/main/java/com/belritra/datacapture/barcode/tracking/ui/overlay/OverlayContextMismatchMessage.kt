/*
 * Holds the fixed error text for an overlay whose mode and view belong to different contexts.
 */
package com.belritra.datacapture.barcode.tracking.ui.overlay

internal object OverlayContextMismatchMessage : () -> String {
    override operator fun invoke(): String =
        "This overlay's mode and view are attached to different data capture contexts!"
}
