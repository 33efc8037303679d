package com.belritra.datacapture.barcode

/**
 * A view that shows the find items as cards.
 */
internal interface CardItemsView {
    fun setItems(items: List<CardItem>)
}

/**
 * Owns the view that shows the find items as cards.
 */
internal interface CardLayoutOwner {
    val cardLayout: CardItemsView

    companion object {
        fun getCardLayout(owner: CardLayoutOwner): CardItemsView = owner.cardLayout
    }
}
