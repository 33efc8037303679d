/*
 * Declares one callback that delivers transactions, with their fields and tags, to a history
 * fragment.
 */
package ro.telnera.inventory.ui.transactions._interfaces;

import ro.telnera.inventory.ui.transactions._events.EventGotTransactionsWithFieldsAndTags;

public interface IEventsPagerHistoryFragment {
    void eventGotTransactionsWithFieldsAndTags(EventGotTransactionsWithFieldsAndTags event);

}
