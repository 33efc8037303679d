/*
 * Creates an entry in the owner's overlay queue, passing a callback bound to the same owner, and
 * returns the result.
 */
package com.belritra.datacapture.barcode

internal class SessionCreatorLambda(private val owner: BarcodeCountViewLayout) : () -> Any? {
    override fun invoke(): Any? =
        BarcodeCountViewLayout.getOverlayQueue(owner).create(SessionCreatorCallbackLambda(owner))
}
