/*
 * Returns the same error text by delegating to OverlayContextMismatchMessage on every call.
 */
package com.belritra.datacapture.barcode.tracking.ui.overlay

internal object OverlayContextMismatchMessageCopy : () -> String {
    override operator fun invoke(): String {
        return OverlayContextMismatchMessage.invoke()
    }
}
