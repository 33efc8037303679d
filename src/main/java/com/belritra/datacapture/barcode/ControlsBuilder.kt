package com.belritra.datacapture.barcode

import android.content.Context

/**
 * Builds the controls of a capture view and holds its guidance view.
 */
internal interface ControlsBuilder {
    val userGuidanceView: UserGuidanceView?

    fun Context.createControl(): Any?
}
