/*
 * A shared no-argument callback whose invocation has no effect.
 */
package com.belritra.datacapture.barcode

internal object NoOpCallback : () -> Unit {

    override fun invoke() = Unit
}
