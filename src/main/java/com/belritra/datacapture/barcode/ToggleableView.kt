/*
 * On every call, replaces the state drawable with a newly created zoom drawable that matches the
 * toggled value.
 */
package com.belritra.datacapture.barcode

import android.content.Context

internal class ToggleableView(context: Context) : BaseToggleView(context) {

    private val viewContext: Context = context

    fun setToggled(toggled: Boolean) {
        val drawable = StateDrawables.createZoomDrawable(viewContext, toggled)
        setStateDrawable(drawable)
    }
}
