/*
 * Builds two-state button drawables for the spark scan toggle and the zoom button. Each
 * StateListDrawable shows a pressed image while pressed and a normal image otherwise. The boolean
 * argument picks which pair of resources is used: collapsed or expanded, zoomed in or zoomed out.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.graphics.drawable.StateListDrawable

object StateDrawables {

    fun createSparkScanDrawable(context: Context, collapsed: Boolean): StateListDrawable {
        return if (collapsed) {
            StateListDrawable().apply {
                // The pressed state is added first because a StateListDrawable uses the first
                // entry whose state set matches.
                addState(
                    intArrayOf(android.R.attr.state_pressed),
                    context.getDrawable(R.drawable.sc_spark_scan_collapsed_pressed)
                )
                // An empty state array matches any state, so this entry acts as the fallback and
                // must stay last.
                addState(intArrayOf(), context.getDrawable(R.drawable.sc_spark_scan_collapsed))
            }
        } else {
            StateListDrawable().apply {
                addState(
                    intArrayOf(android.R.attr.state_pressed),
                    context.getDrawable(R.drawable.sc_spark_scan_expanded_pressed)
                )
                addState(intArrayOf(), context.getDrawable(R.drawable.sc_spark_scan_expanded))
            }
        }
    }

    fun createZoomDrawable(context: Context, zoomedIn: Boolean): StateListDrawable {
        return if (zoomedIn) {
            StateListDrawable().apply {
                // Zoom images come from the core module's resources, not from this module's R.
                addState(
                    intArrayOf(android.R.attr.state_pressed),
                    context.getDrawable(com.belritra.datacapture.core.R.drawable.sc_ic_zoomed_in_pressed)
                )
                addState(intArrayOf(), context.getDrawable(com.belritra.datacapture.core.R.drawable.sc_ic_zoomed_in))
            }
        } else {
            StateListDrawable().apply {
                addState(
                    intArrayOf(android.R.attr.state_pressed),
                    context.getDrawable(com.belritra.datacapture.core.R.drawable.sc_ic_zoomed_out_pressed)
                )
                addState(intArrayOf(), context.getDrawable(com.belritra.datacapture.core.R.drawable.sc_ic_zoomed_out))
            }
        }
    }
}
