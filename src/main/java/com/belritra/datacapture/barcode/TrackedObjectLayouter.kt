/*
 * Computes where a tracked barcode's overlay view sits on screen. The barcode's quadrilateral is
 * first passed through the injected quadrilateralMapper, and then one of two paths is taken.
 * Without fitToContent, the view is measured unconstrained and centred on the quad's centre. With
 * fitToContent, the quad is padded and the view's layout params are set to the padded bounding
 * box. Either path returns a BarcodeViewLayout that carries the view, a rect and the unchanged
 * pick state.
 */
package com.belritra.datacapture.barcode

import android.view.View
import android.view.ViewGroup
import com.belritra.datacapture.barcode.internal.module.tracking.capture.TrackedObject
import com.belritra.datacapture.barcode.pick.capture.BarcodePickState
import com.belritra.datacapture.core.common.geometry.Point
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.common.geometry.Rect
import com.belritra.datacapture.core.common.geometry.Size2
import com.belritra.datacapture.core.internal.sdk.common.geometry.boundingBoxRect
import com.belritra.datacapture.core.internal.sdk.common.geometry.getCenter

internal class TrackedObjectLayouter(private val padding: Float,
                                     private val fitToContent: Boolean,
                                     private val quadrilateralMapper: (Quadrilateral) -> Quadrilateral) :
    ViewLayouter<TrackedObject, BarcodePickState> {
    override fun layoutView(
        view: View,
        trackedObject: TrackedObject,
        pickState: BarcodePickState
    ): BarcodeViewLayout {
        // All the geometry below uses the mapped quadrilateral, so the centre and bounds are in
        // whatever space the mapper produces.
        val quad = quadrilateralMapper(trackedObject.quadrilateral)
        val center = quad.getCenter()
        val height: Int
        val width: Int
        if (!fitToContent) {
            // The view keeps its own measured size and is centered on the barcode
            // MeasureSpec.UNSPECIFIED lets the view report its natural size with no limit from
            // its parent.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val measuredSize = Size2(
                view.measuredWidth.toFloat(),
                view.measuredHeight.toFloat()
            )
            height = measuredSize.height.toInt()
            width = measuredSize.width.toInt()
            // The origin is offset by half the measured size, and the rect's size is the
            // measured size. For example, a centre of (100, 50) with a measured 41×20 view
            // gives an origin of (80, 40), because width / 2 is integer division.
            return BarcodeViewLayout(
                view,
                Rect(
                    Point(
                        center.x - width / 2,
                        center.y - height / 2
                    ),
                    measuredSize
                ),
                pickState
            )
        }
        // The view is resized to the padded bounds of the barcode
        val paddedQuad = QuadrilateralPadder.padQuadrilateral(quad, padding)
        val boundingBox = boundingBoxRect(paddedQuad)
        height = boundingBox.height()
        width = boundingBox.width()
        // Existing layout params are edited in place so that their other fields survive; only a
        // view that has none gets fresh ViewGroup.LayoutParams.
        val layoutParams = view.layoutParams?.also {
            it.height = height
            it.width = width
        } ?: ViewGroup.LayoutParams(width, height)
        view.layoutParams = layoutParams
        // On this path both the origin and the size come from the padded box, so the rect is
        // centred on the barcode.
        return BarcodeViewLayout(
            view,
            Rect(
                Point(
                    center.x - width / 2,
                    center.y - height / 2
                ),
                Size2(
                    boundingBox.width().toFloat(),
                    boundingBox.height().toFloat()
                )
            ),
            pickState
        )
    }
}
