package com.belritra.datacapture.barcode

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

/**
 * A card of the find view's stack: it shows the data of its item, with a tick when the item is
 * selected.
 */
class StackCardView(context: Context) : TextView(context) {

    object Defaults {
        /** The background alpha of a card at the front of the stack. */
        const val alphaBackground = 1f
    }

    init {
        setBackgroundResource(R.drawable.sc_item_card_background)
        setTextColor(Color.BLACK)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        gravity = Gravity.CENTER_VERTICAL
        minHeight = CardDimens.height()
        setPadding(pxFromDp(16), 0, pxFromDp(16), 0)
    }

    fun bind(card: CardItem) {
        text = if (card.selected) "\u2713 ${card.item.data}" else card.item.data
    }
}
