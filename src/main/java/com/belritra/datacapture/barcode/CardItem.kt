package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.find.capture.BarcodeFindItem

/**
 * An item shown on a card of the find view, and whether it is selected.
 */
data class CardItem(val item: BarcodeFindItem, val selected: Boolean)
