package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.pick.capture.BarcodePickState
import com.belritra.datacapture.barcode.pick.ui.BarcodePickStatusIconStyle

/**
 * Says which status icon an item gets when its pick state changes; null means no change to show.
 */
interface PickStatusProvider {
    fun getIconInfo(id: String, newPickState: BarcodePickState, oldPickState: BarcodePickState?): IconInfo?

    /**
     * The icon style to show, or null to show no icon.
     */
    class IconInfo(private val style: BarcodePickStatusIconStyle?) {
        fun getStyle(): BarcodePickStatusIconStyle? = style
    }
}
