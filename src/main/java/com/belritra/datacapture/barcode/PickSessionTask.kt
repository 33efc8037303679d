/*
 * Captures a handler and a pick session so that PickSessionHandler.handle can run later as a
 * no-argument task.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.pick.capture.BarcodePickSession

internal class PickSessionTask(private val owner: PickSessionHandler, private val session: BarcodePickSession) : () -> Unit {

    override fun invoke() = PickSessionHandler.handle(owner, session)
}
