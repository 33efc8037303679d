package com.belritra.datacapture.barcode

/**
 * Told when the draw data of a status icon changes.
 */
internal interface StatusIconEventsListener {
    fun onDrawDataChanged(icon: StatusIconView, data: PickDrawData)
}

/**
 * Told when the action of a status icon is chosen.
 */
internal interface StatusIconActionListener {
    fun onActionSelected()
}

/**
 * Told when a status icon is dismissed.
 */
internal interface StatusIconDismissListener {
    fun onDismissSelected()
}

/**
 * What a tap on a status icon offers: to dismiss it, or to run its action.
 */
internal enum class StatusIconActionType {
    DISMISS,
    ACTION
}

/**
 * The case number of an action type: 0 for DISMISS, 1 for ACTION.
 */
internal object StatusIconActionTypes {
    fun ordinal(type: StatusIconActionType): Int = type.ordinal
}
