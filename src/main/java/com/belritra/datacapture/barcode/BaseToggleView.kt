package com.belritra.datacapture.barcode

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.widget.ImageButton

/**
 * A button whose picture is a state drawable, so it shows when it is pressed.
 */
internal open class BaseToggleView(context: Context) : ImageButton(context) {
    init {
        background = null
    }

    fun setStateDrawable(drawable: StateListDrawable) {
        setImageDrawable(drawable)
    }
}
