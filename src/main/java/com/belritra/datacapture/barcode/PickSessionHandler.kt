/*
 * Receives updated pick sessions; handle forwards a session to the given owner's onSession.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.pick.capture.BarcodePickSession

/**
 * Handles an updated pick session.
 */
internal interface PickSessionHandler {
    fun onSession(session: BarcodePickSession)

    companion object {
        fun handle(owner: PickSessionHandler, session: BarcodePickSession) = owner.onSession(session)
    }
}
