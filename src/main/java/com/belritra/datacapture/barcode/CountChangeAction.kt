package com.belritra.datacapture.barcode

/**
 * Shows a new count of the capture list on the handler's progress bar.
 */
internal class CountChangeAction(
    private val handler: BarcodeCountListHandler,
    private val newCount: Int,
    private val oldCount: Int
) : () -> Unit {
    override fun invoke() {
        if (newCount != oldCount) {
            handler.progressView?.progress = newCount
        }
    }
}
