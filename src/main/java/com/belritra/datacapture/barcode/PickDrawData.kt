package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.tracking.capture.TrackedObject
import com.belritra.datacapture.barcode.pick.capture.BarcodePickState
import com.belritra.datacapture.core.common.geometry.Point
import com.belritra.datacapture.core.internal.sdk.common.geometry.getCenter

/**
 * What a status icon draws for a tracked item: where the item's centre is, and its pick state
 * now and before.
 */
internal data class PickDrawData(
    val center: Point,
    val pickState: BarcodePickState,
    val oldPickState: BarcodePickState?
)

/**
 * Makes the draw data of a tracked item.
 */
internal class PickDrawDataFactory {
    fun create(trackedObject: TrackedObject, pickState: BarcodePickState, oldPickState: BarcodePickState?): PickDrawData =
        PickDrawData(trackedObject.quadrilateral.getCenter(), pickState, oldPickState)
}
