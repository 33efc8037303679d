/*
 * Declares six callbacks that a pager fragment implements, each taking one event object: loaded
 * locations, tag lists, transaction-field lists, a product with its fields and tags, transactions
 * with fields and tags, and a request to edit a transaction. Only the method contract is fixed
 * here, and the senders decide the order in which the events arrive.
 */
package ro.telnera.inventory.ui.transactions._interfaces;

import ro.telnera.inventory.data.model.eventbus_pojo.EventOnEditTransaction;
import ro.telnera.inventory.ui.transactions._events.EventGotLocations;
import ro.telnera.inventory.ui.transactions._events.EventGotNomTags;
import ro.telnera.inventory.ui.transactions._events.EventGotNomTransactionFields;
import ro.telnera.inventory.ui.transactions._events.EventGotProductWithFieldsAndTags;
import ro.telnera.inventory.ui.transactions._events.EventGotTransactionsWithFieldsAndTags;

public interface IEventsPagerAddTransactionsFragment {
    void eventGotLocations(EventGotLocations event);

    void eventGotNomTags(EventGotNomTags event);

    void eventGotNomTransactionFields(EventGotNomTransactionFields event);

    void eventGotProductWithFieldsAndTags(EventGotProductWithFieldsAndTags event);

    void eventGotTransactions(EventGotTransactionsWithFieldsAndTags event);

    void eventOnEditTransaction(EventOnEditTransaction event);

}
