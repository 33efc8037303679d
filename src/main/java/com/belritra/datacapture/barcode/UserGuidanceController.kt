/*
 * Owns one UserGuidanceView and exposes it as an overlay component.
 */
package com.belritra.datacapture.barcode

import android.content.Context

internal class UserGuidanceController(context: Context) : OverlayComponent {

    private val guidanceView = UserGuidanceView(context)

    fun showMessage(text: String, atFocalDistance: Boolean) {
        // At focal distance the message comes with move-closer arrows; otherwise only text is
        // shown.
        if (atFocalDistance) {
            guidanceView.showGuidance(OverlayAction.MoveCloser, text)
        } else {
            guidanceView.showGuidance(OverlayAction.TextOnly, text)
        }
    }

    override fun getView(): UserGuidanceView = guidanceView
}
