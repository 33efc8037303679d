/*
 * Rebuilds a card layout's item list. Each map value is cast to BarcodeFindItem and wrapped in a
 * CardItem that is flagged when the selected set contains it. The whole list then replaces the
 * layout's items in a single setItems call.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.find.capture.BarcodeFindItem

internal class FindItemsSnapshotLambda(private val owner: CardLayoutOwner,
                                       private val items: Map<*, *>,
                                       private val selected: Set<Any?>) : () -> Unit {
    override fun invoke() {
        val cardLayout = CardLayoutOwner.getCardLayout(owner)
        val list = ArrayList<CardItem>(items.size)
        for (entry in items.entries) {
            // Map keys are ignored, and a value of any other type throws ClassCastException.
            val value = entry.value as BarcodeFindItem
            list.add(CardItem(value, selected.contains(value)))
        }
        cardLayout.setItems(list)
    }
}
