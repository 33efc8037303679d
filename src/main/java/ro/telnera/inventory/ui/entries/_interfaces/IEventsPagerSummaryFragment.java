/*
 * Declares eight callbacks, each taking one event object: received entries, product, product
 * fields, categories and MU results, plus the EventDoSaveProduct, EventDoSetBarcode and
 * EventOnBackPressed events. An implementer must supply all eight, so each new event type handled
 * here adds a method that every implementer must write.
 */
package ro.telnera.inventory.ui.entries._interfaces;

import ro.telnera.inventory.ui.entries._events.EventDoSaveProduct;
import ro.telnera.inventory.ui.entries._events.EventDoSetBarcode;
import ro.telnera.inventory.ui.entries._events.EventGotCategories;
import ro.telnera.inventory.ui.entries._events.EventGotEntriesWithFieldsAndTags;
import ro.telnera.inventory.ui.entries._events.EventGotMU;
import ro.telnera.inventory.ui.entries._events.EventGotNomFields;
import ro.telnera.inventory.ui.entries._events.EventGotProductWithFieldsAndTags;
import ro.telnera.inventory.ui.entries._events.EventOnBackPressed;

public interface IEventsPagerSummaryFragment {
    void eventGotEntries(EventGotEntriesWithFieldsAndTags event);
    void eventGotProductWithFieldsAndTags(EventGotProductWithFieldsAndTags event);
    void eventGotNomProductFields(EventGotNomFields event);
    void eventGotNomCategories(EventGotCategories event);
    void eventGotNomMu(EventGotMU event);
    void eventDoSaveProduct(EventDoSaveProduct event);
    void eventDoSetBarcode(EventDoSetBarcode event);
    void eventOnBackPressed(EventOnBackPressed event);
}
