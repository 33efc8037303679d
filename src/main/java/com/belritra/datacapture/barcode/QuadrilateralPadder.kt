/*
 * Pushes each corner of a quadrilateral outward, along the line from its centre, by padding
 * pixels.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.common.geometry.Point
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.internal.sdk.common.geometry.getCenter
import kotlin.math.hypot

/**
 * Grows a quadrilateral: each corner moves away from the centre by the padding.
 */
internal object QuadrilateralPadder {
    fun padQuadrilateral(quad: Quadrilateral, padding: Float): Quadrilateral {
        val center = quad.getCenter()
        fun pad(p: Point): Point {
            val dx = p.x - center.x
            val dy = p.y - center.y
            val length = hypot(dx, dy)
            // A corner at the centre has no direction, so it stays put instead of being divided by
            // zero.
            if (length == 0f) return p
            // Example: centre (0,0), corner (3,4) and padding 5 give length 5 and a new corner at
            // (6,8).
            return Point(p.x + dx / length * padding, p.y + dy / length * padding)
        }
        return Quadrilateral(pad(quad.topLeft), pad(quad.topRight), pad(quad.bottomRight), pad(quad.bottomLeft))
    }
}
