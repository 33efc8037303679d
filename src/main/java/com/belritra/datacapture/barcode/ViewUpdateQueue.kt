package com.belritra.datacapture.barcode

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

/**
 * Runs view updates for one layout on the main thread. Until a layout is set, views cannot be
 * added and posted updates run their fallback instead.
 */
internal class ViewUpdateQueue<T : ViewGroup> {
    private val handler = Handler(Looper.getMainLooper())

    @Volatile
    private var layout: T? = null

    fun setLayout(layout: T?) {
        this.layout = layout
    }

    fun getLayout(): T? = layout

    /** Runs the action on the main thread, or the fallback at once when there is no layout. */
    fun post(action: () -> Unit, onNoLayout: () -> Unit = {}) {
        if (layout == null) {
            onNoLayout()
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            handler.post(action)
        }
    }

    /** Adds the existing view to the layout, or one made by the factory when there is none. */
    fun <V : View> addView(factory: (Context) -> V, existing: V?) {
        post({
            val layout = layout ?: return@post
            val view = existing ?: factory(layout.context)
            if (view.parent == null) {
                layout.addView(view)
            }
        })
    }
}
