/*
 * Declares a single callback for the entries-with-fields-and-tags event object.
 */
package ro.telnera.inventory.ui.entries._interfaces;

import ro.telnera.inventory.ui.entries._events.EventGotEntriesWithFieldsAndTags;

public interface IEventsProductDetailFragment {
    void gotEntriesWithFieldsAndTags(EventGotEntriesWithFieldsAndTags event);

}
