/*
 * Declares a single callback that receives the entries-with-fields-and-tags event.
 */
package ro.telnera.inventory.ui.entries._interfaces;

import ro.telnera.inventory.ui.entries._events.EventGotEntriesWithFieldsAndTags;

public interface IEventsPagerHistoryFragment {
    void  eventGotEntriesWithFieldsAndTags(EventGotEntriesWithFieldsAndTags event);
}
