/*
 * Declares one callback that hands an activity an event of transactions with their fields and
 * tags.
 */
package ro.telnera.inventory.ui.transactions._interfaces;

import ro.telnera.inventory.ui.transactions._events.EventGotTransactionsWithFieldsAndTags;

public interface IEventsProductDetailActivity {
    void gotTransactionsWithFieldsAndTags(EventGotTransactionsWithFieldsAndTags event);

}
