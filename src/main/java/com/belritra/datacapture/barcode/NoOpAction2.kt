/*
 * A singleton action that does nothing, for places that need a () -> Unit.
 */
package com.belritra.datacapture.barcode

internal object NoOpAction2 : () -> Unit {

    override operator fun invoke() = Unit
}
