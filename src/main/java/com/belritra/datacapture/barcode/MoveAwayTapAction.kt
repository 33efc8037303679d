/*
 * A tap action that either shows move-away guidance or hides the guidance, then always runs the
 * given callback.
 */
package com.belritra.datacapture.barcode

import android.view.ViewGroup

internal class MoveAwayTapAction(
    private val host: ControlsBuilder,
    private val message: String?,
    private val callback: () -> Unit,
    private val moveAway: Boolean,
) : (ViewGroup) -> Unit {

    override fun invoke(view: ViewGroup) {
        // A null message is shown as an empty string. If the host has no guidance view, nothing is
        // shown or hidden, but the callback still runs.
        if (moveAway) {
            host.userGuidanceView?.showGuidance(
                OverlayAction.MoveAway,
                message.orEmpty(),
            )
        } else {
            host.userGuidanceView?.hide()
        }
        callback()
    }
}
