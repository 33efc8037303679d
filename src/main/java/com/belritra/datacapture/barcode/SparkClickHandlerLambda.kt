/*
 * Forwards only CLICK scroll gestures to the owner's presenter as onClick; any other gesture, or a
 * null presenter, does nothing.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanViewPresenter

internal class SparkClickHandlerLambda(private val owner: SparkClickHandlerOwner) : (ScrollGesture) -> Unit {
    override fun invoke(gesture: ScrollGesture) {
        if (gesture == ScrollGesture.CLICK) {
            val presenter = SparkClickHandlerOwner.getPresenter(owner)
            if (presenter != null) {
                (presenter as SparkScanViewPresenter).onClick()
            }
        }
    }

}
