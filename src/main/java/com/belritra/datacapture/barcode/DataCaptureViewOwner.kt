package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.ui.DataCaptureView

/**
 * Owns a capture view.
 */
internal interface DataCaptureViewOwner {
    val dataCaptureView: DataCaptureView
}
