package com.belritra.datacapture.core

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

/**
 * Adds a hidden hint text view to the container. Its background is a GradientDrawable, which the
 * hint style tints and rounds.
 */
internal fun createHintTextView(container: ViewGroup): TextView = TextView(container.context).apply {
    background = GradientDrawable()
    setPadding(pxFromDp(12), pxFromDp(8), pxFromDp(12), pxFromDp(8))
    visibility = View.GONE
    alpha = 0f
    container.addView(
        this,
        RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
    )
}
