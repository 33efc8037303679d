package com.belritra.datacapture.barcode

/**
 * The scan state of an overlay: started, frozen or stopped. Only a started scan is active.
 */
enum class OverlayView {
    Started,
    Frozen,
    Stopped;

    fun isActive(): Boolean = this == Started
}
