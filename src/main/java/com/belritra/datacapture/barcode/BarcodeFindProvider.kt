/*
 * Wraps one BarcodeFind in a no-argument function that returns that same instance on every call.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.find.capture.BarcodeFind

internal class BarcodeFindProvider(private val find: BarcodeFind) : () -> BarcodeFind {

    override fun invoke(): BarcodeFind = find
}
