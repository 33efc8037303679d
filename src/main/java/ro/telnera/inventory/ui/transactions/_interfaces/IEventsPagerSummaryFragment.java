/*
 * Declares five callbacks for a summary pager fragment. Two are requests to save the product and
 * to set a barcode, two deliver transactions and product data with their fields and tags, and one
 * carries a back-press event. Each method receives its event object as its only argument.
 */
package ro.telnera.inventory.ui.transactions._interfaces;

import ro.telnera.inventory.ui.transactions._events.EventDoSaveProduct;
import ro.telnera.inventory.ui.transactions._events.EventDoSetBarcode;
import ro.telnera.inventory.ui.transactions._events.EventGotProductWithFieldsAndTags;
import ro.telnera.inventory.ui.transactions._events.EventGotTransactionsWithFieldsAndTags;
import ro.telnera.inventory.ui.transactions._events.EventOnBackPressed;

public interface IEventsPagerSummaryFragment {
    void eventDoSaveProduct(EventDoSaveProduct event);

    void eventDoSetBarcode(EventDoSetBarcode event);

    void eventGotTransactions(EventGotTransactionsWithFieldsAndTags event);

    void eventGotProductWithFieldsAndTags(EventGotProductWithFieldsAndTags event);

    void eventOnBackPressed(EventOnBackPressed event);

}
