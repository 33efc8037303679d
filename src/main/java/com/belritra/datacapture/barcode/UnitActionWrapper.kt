/*
 * Adapts a no-argument action into a function object that forwards each call.
 */
package com.belritra.datacapture.barcode

private class UnitActionWrapper(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
