package com.belritra.datacapture.barcode

/**
 * A toast ready to show: its colours (Android colours) and text.
 */
internal data class ToastData(val backgroundColor: Int, val textColor: Int, val text: String)
