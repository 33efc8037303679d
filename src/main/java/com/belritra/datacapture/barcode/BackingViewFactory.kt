/*
 * Creates a BackingView that fills the container held by the holder and inserts it as the
 * container's first child; returns null when the reference yields no container.
 */
package com.belritra.datacapture.barcode

import android.view.ViewGroup

internal class BackingViewFactory(private val backingViewHolder: BackingViewHolder) : () -> BackingView? {
    override operator fun invoke(): BackingView? {
        val container = backingViewHolder.backingViewRef().get()
        return container?.run {
            BackingView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                this@run.addView(this, 0)
            }
        }
    }
}
