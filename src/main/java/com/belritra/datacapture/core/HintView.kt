package com.belritra.datacapture.core

import android.widget.TextView
import com.belritra.datacapture.core.internal.module.ui.NativeHintStyle

/**
 * A hint shown over the camera preview: styled from the engine's hint style, brought into view by
 * reposition and taken out by hide, which calls then once it is gone.
 */
internal interface HintView {
    fun getHintView(): TextView

    fun reposition()

    fun hide(then: () -> Unit)

    fun applyStyle(style: NativeHintStyle)
}
