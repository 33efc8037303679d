/*
 * Geometry helpers for a Quadrilateral: an integer pixel box that covers it, and its centre point.
 */
package com.belritra.datacapture.core.internal.sdk.common.geometry

import com.belritra.datacapture.core.common.geometry.Point
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/**
 * The smallest pixel rectangle that holds all four corners.
 */
fun boundingBoxRect(quad: Quadrilateral): android.graphics.Rect {
    val xs = listOf(quad.topLeft.x, quad.topRight.x, quad.bottomRight.x, quad.bottomLeft.x)
    val ys = listOf(quad.topLeft.y, quad.topRight.y, quad.bottomRight.y, quad.bottomLeft.y)
    // Flooring the minimums and ceiling the maximums rounds outward, so the box always covers
    // every corner. Example: x corners 1.2, 3.7, 3.9 and 1.4 give left 1 and right 4.
    return android.graphics.Rect(
        floor(xs.reduce(::min)).toInt(),
        floor(ys.reduce(::min)).toInt(),
        ceil(xs.reduce(::max)).toInt(),
        ceil(ys.reduce(::max)).toInt()
    )
}

/**
 * The mean of the four corners.
 */
fun Quadrilateral.getCenter(): Point = Point(
    (topLeft.x + topRight.x + bottomRight.x + bottomLeft.x) / 4,
    (topLeft.y + topRight.y + bottomRight.y + bottomLeft.y) / 4
)
