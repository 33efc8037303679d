/*
 * Places one torch switch control on a DataCaptureView. The position is derived from a requested
 * anchor, the screen orientation, the expanded flag and extra caller offsets. The control is shown
 * or hidden explicitly. Each setter stores its value and, only while the control is shown, removes
 * and re-adds it so the new position applies. Changing settings while hidden just takes effect on
 * the next show.
 */
package com.belritra.datacapture.barcode

import android.content.res.Configuration
import android.graphics.Rect
import com.belritra.datacapture.barcode.find.ui.BarcodeFindViewDefaults
import com.belritra.datacapture.core.common.geometry.Anchor
import com.belritra.datacapture.core.common.geometry.MeasureUnit
import com.belritra.datacapture.core.common.geometry.PointWithUnit
import com.belritra.datacapture.core.internal.sdk.extensions.getOrientation
import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.control.TorchSwitchControl

class TorchSwitchPositioner(private val dataCaptureView: DataCaptureView) :
    TorchSwitchPositionerMarker {

    /**
     * Tracks whether the control is currently added, so setters know whether to reposition it and
     * show knows to remove it first.
     */
    private var controlAdded = false
    private var expanded = false
    /**
     * One control instance, created with the view's context, is reused for every add and remove.
     */
    private val torchSwitchControl = TorchSwitchControl(dataCaptureView.context)
    /**
     * Caller offsets, added directly to pixel values, so they act as pixels.
     */
    private val offsetRect = Rect()
    private var anchor = BarcodeFindViewDefaults.defaultTorchControlPosition

    companion object {
        /**
         * These lazy values are computed on first use and shared by every instance.
         */
        private val defaultOffset by lazy { 8.pxFromDp().toFloat() }
        private val expandedOffset by lazy { 64.pxFromDp().toFloat() }
        private val centerOffset by lazy { 38.pxFromDp().toFloat() }
        private val rightOffset by lazy { 48.pxFromDp().toFloat() }

        private val supportedAnchors = arrayOf(
                Anchor.TOP_LEFT, Anchor.TOP_CENTER, Anchor.TOP_RIGHT, Anchor.BOTTOM_LEFT
        )
    }

    /**
     * Returns the requested anchor, not the orientation-adjusted one that is actually used.
     */
    fun getAnchor(): Anchor = anchor

    /**
     * Removal is unconditional, even if the control was never added.
     */
    fun hide() {
        dataCaptureView.removeControl(torchSwitchControl)
        controlAdded = false
    }

    fun show() {
        // Removing first keeps repeated show calls from adding the control twice.
        if (controlAdded) {
            dataCaptureView.removeControl(torchSwitchControl)
        }
        val (position, offsets) = computePosition(anchor)
        dataCaptureView.addControl(torchSwitchControl, position, offsets)
        controlAdded = true
    }

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        if (controlAdded) {
            dataCaptureView.removeControl(torchSwitchControl)
            val (position, offsets) = computePosition(anchor)
            dataCaptureView.addControl(torchSwitchControl, position, offsets)
        }
    }

    fun setAnchor(value: Anchor) {
        anchor = value
        if (controlAdded) {
            dataCaptureView.removeControl(torchSwitchControl)
            val (position, offsets) = computePosition(anchor)
            dataCaptureView.addControl(torchSwitchControl, position, offsets)
        }
    }

    fun setOffsets(left: Int, top: Int, right: Int, bottom: Int) {
        offsetRect.left = left
        offsetRect.top = top
        offsetRect.right = right
        offsetRect.bottom = bottom
        if (controlAdded) {
            dataCaptureView.removeControl(torchSwitchControl)
            val (position, offsets) = computePosition(anchor)
            dataCaptureView.addControl(torchSwitchControl, position, offsets)
        }
    }

    private fun computePosition(position: Anchor): Pair<Anchor, PointWithUnit> {
        // Any anchor outside the four supported ones falls back to TOP_LEFT.
        var modifiedPosition = if (position in supportedAnchors) {
            position
        } else {
            Anchor.TOP_LEFT
        }

        // In landscape the control moves to the rotated counterpart of the anchor.
        if (dataCaptureView.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            when (modifiedPosition) {
                Anchor.BOTTOM_LEFT -> {
                    modifiedPosition = Anchor.BOTTOM_CENTER
                }
                else -> {}
            }
        } else {
            // Every anchor here is one of the four supported values, so the exception branch is
            // not reached.
            when (modifiedPosition) {
                Anchor.TOP_LEFT -> {
                    modifiedPosition = Anchor.BOTTOM_LEFT
                }
                Anchor.BOTTOM_LEFT -> {
                    modifiedPosition = Anchor.CENTER_RIGHT
                }
                Anchor.TOP_RIGHT -> {
                    modifiedPosition = Anchor.TOP_LEFT
                }
                Anchor.TOP_CENTER -> {
                    modifiedPosition = Anchor.CENTER_LEFT
                }
                else -> {
                    throw UnsupportedOperationException("Anchor not supported")
                }
            }
        }

        // For example, in portrait with TOP_LEFT and offsetRect.left equal to 10, x is the pixel
        // value of 8dp plus 10. BOTTOM_CENTER uses a fixed x that ignores the offsets. Unlisted
        // anchors, such as TOP_CENTER in portrait, get an x of 0.
        val x = when (modifiedPosition) {
            Anchor.TOP_LEFT, Anchor.BOTTOM_LEFT, Anchor.CENTER_LEFT -> {
                defaultOffset + offsetRect.left
            }

            Anchor.TOP_RIGHT -> {
                defaultOffset + offsetRect.right
            }

            Anchor.BOTTOM_CENTER -> {
                centerOffset
            }

            Anchor.CENTER_RIGHT -> {
                rightOffset + offsetRect.right
            }

            else -> 0f
        }
        // For example, in portrait with TOP_LEFT, expanded, and offsetRect.top equal to 20, y is
        // the pixel value of 64dp plus 20. In landscape, BOTTOM_LEFT becomes CENTER_RIGHT, with y
        // fixed at the pixel value of 38dp.
        val y = when (modifiedPosition) {
            Anchor.TOP_LEFT, Anchor.TOP_RIGHT, Anchor.TOP_CENTER -> {
                (if (expanded) expandedOffset else defaultOffset) + offsetRect.top
            }
            Anchor.BOTTOM_CENTER -> {
                rightOffset + offsetRect.bottom
            }
            Anchor.CENTER_RIGHT -> {
                centerOffset
            }
            else -> {
                // This covers BOTTOM_LEFT and CENTER_LEFT, which come from landscape TOP_LEFT and
                // TOP_CENTER. They ignore the expanded flag and the top and bottom offsets.
                defaultOffset
            }
        }
        return modifiedPosition to PointWithUnit(x, y, MeasureUnit.PIXEL)
    }
}
