/*
 * Builds a control for the given context by calling the builder's createControl extension with the
 * builder as receiver.
 */
package com.belritra.datacapture.barcode

import android.content.Context

internal class ContextAction(
    private val factory: ControlsBuilder
) : (Context) -> Any? {

    override operator fun invoke(context: Context): Any? {
        return with(factory) {
            context.createControl()
        }
    }
}
