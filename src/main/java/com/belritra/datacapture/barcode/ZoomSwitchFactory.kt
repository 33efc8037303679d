/*
 * Creates a new ZoomSwitchControl on each call, using the context of the owner's data capture view
 * as read at call time.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import com.belritra.datacapture.core.ui.control.ZoomSwitchControl

internal class ZoomSwitchFactory(
    private val dataCaptureViewHolder: DataCaptureViewOwner
) : () -> ZoomSwitchControl {

    override operator fun invoke(): ZoomSwitchControl {
        val context = dataCaptureViewHolder.dataCaptureView.context

        return ZoomSwitchControl(context)
    }

}
