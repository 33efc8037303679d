/*
 * On a count reset, resets the weakly held view's indicator presenter. Nothing happens if the view
 * is gone or has no presenter.
 */
package com.belritra.datacapture.barcode.count.ui.view

import com.belritra.datacapture.barcode.BarcodeCountResetListener
import java.lang.ref.WeakReference

internal class IndicatorResetListener(owner: BarcodeCountView) : BarcodeCountResetListener {

    private val viewRef = WeakReference(owner)

    override fun onReset() {
        viewRef.get()?.let { view ->
            view.indicatorPresenter?.reset()
        }
    }
}
