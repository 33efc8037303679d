/*
 * A shared no-argument action that does nothing when invoked.
 */
package com.belritra.datacapture.barcode

internal object NoOpAction : () -> Unit {

    override fun invoke() = Unit
}
