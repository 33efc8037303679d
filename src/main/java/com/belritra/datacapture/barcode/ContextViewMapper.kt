/*
 * Adapts BarcodeCountViewLayout to a function from Context to floating shutter button, delegating
 * each call to createFloatingShutterButton.
 */
package com.belritra.datacapture.barcode

import android.content.Context

internal class ContextViewMapper(private val factory: BarcodeCountViewLayout) : (Context) -> BarcodeCountFloatingShutterButton {

    override fun invoke(context: Context): BarcodeCountFloatingShutterButton = factory.createFloatingShutterButton(context)
}
