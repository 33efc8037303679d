/*
 * Defers a finish-button notification: when invoked, passes the set of items given at construction
 * to onFinishButtonTapped.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.find.capture.BarcodeFindItem
import com.belritra.datacapture.barcode.find.ui.BarcodeFindViewUiListener

internal class FinishButtonCallback(private val listener: BarcodeFindViewUiListener, private val tappedButtons: Set<BarcodeFindItem>) : () -> Unit {

    override fun invoke() {
        listener.onFinishButtonTapped(tappedButtons)
    }
}
