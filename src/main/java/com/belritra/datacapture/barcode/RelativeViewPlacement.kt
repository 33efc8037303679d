/*
 * Positions an exit button layout beside an anchor view inside a RelativeLayout, choosing the side
 * by the parent's shape. A parent at least as tall as wide puts the button to the anchor's right,
 * matched to its top and bottom. Otherwise the button sits above the anchor, matched to its left
 * and right. Margins come from values computed lazily once.
 */
package com.belritra.datacapture.barcode

import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout

internal class RelativeViewPlacement : ViewLayoutStrategy {

    override fun applyLayout(view: ViewGroup, parent: RelativeLayout) {
        // The cast throws if the given view is not an ExitButtonLayout.
        val layout = view as ExitButtonLayout
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        // A square parent, for example 1080 by 1080, counts as tall.
        if (parent.height >= parent.width) {
            // Tall layout
            layout.gravity = Gravity.CENTER_VERTICAL
            params.addRule(RelativeLayout.ALIGN_TOP, anchorId)
            params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorId)
            params.addRule(RelativeLayout.RIGHT_OF, anchorId)

            params.setMargins(tallLayoutMargins, 0, 0, 0)
        } else {
            // Wide layout
            layout.gravity = Gravity.CENTER_HORIZONTAL
            params.addRule(RelativeLayout.ALIGN_LEFT, anchorId)
            params.addRule(RelativeLayout.ALIGN_RIGHT, anchorId)
            params.addRule(RelativeLayout.ABOVE, anchorId)

            params.setMargins(0, 0, 0, wideLayoutMargins)
        }

        layout.layoutParams = params
    }

    private companion object {
        val wideLayoutMargins: Int by lazy(WideLayoutMarginProvider)

        val tallLayoutMargins: Int by lazy(TallLayoutMarginProvider)
    }
}
