/*
 * Declares one callback that hands a fragment an event of transactions with their fields and tags.
 */
package ro.telnera.inventory.ui.transactions._interfaces;

import ro.telnera.inventory.ui.transactions._events.EventGotTransactionsWithFieldsAndTags;

public interface IEventsProductDetailFragment {
    void gotTransactionsWithFieldsAndTags(EventGotTransactionsWithFieldsAndTags event);

}
