package com.belritra.datacapture.barcode

/**
 * What the user guidance asks of the user. MoveAway is the same request as MoveFarther, shown with
 * the move-away arrows.
 */
enum class OverlayAction {
    Hidden,
    MoveFarther,
    MoveCloser,
    TapToUncoverBarcode,
    TextOnly;

    companion object {
        val MoveAway = MoveFarther
    }
}
