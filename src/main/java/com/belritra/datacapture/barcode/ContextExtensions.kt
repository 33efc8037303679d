package com.belritra.datacapture.barcode

import android.content.Context
import android.content.res.Configuration

/**
 * True on a tablet (smallest width of 600dp or more) or in landscape.
 */
internal val Context.isTabletOrLandscape: Boolean
    get() = resources.configuration.smallestScreenWidthDp >= 600 ||
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * Reads the orientation of a context.
 */
internal object OrientationUtils {
    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
