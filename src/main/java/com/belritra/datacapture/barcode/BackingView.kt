package com.belritra.datacapture.barcode

import android.content.Context
import android.graphics.Color
import android.view.View
import java.lang.ref.WeakReference
import android.view.ViewGroup

/**
 * The plain dark view that fills a container behind the camera preview.
 */
internal class BackingView(context: Context) : View(context) {
    init {
        setBackgroundColor(Color.BLACK)
    }
}

/**
 * Holds, weakly, the container that gets the backing view.
 */
internal interface BackingViewHolder {
    fun backingViewRef(): WeakReference<ViewGroup>
}
