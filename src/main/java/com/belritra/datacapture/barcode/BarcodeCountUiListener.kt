package com.belritra.datacapture.barcode

/**
 * Told when a button of the count view is clicked.
 */
interface BarcodeCountUiListener {
    fun onShutterButtonClicked()

    fun onClearHighlightsButtonClicked()

    fun onExitButtonClicked()

    fun onListButtonClicked()

    fun onSingleScanButtonClicked()

    fun onStatusModeButtonClicked()
}
