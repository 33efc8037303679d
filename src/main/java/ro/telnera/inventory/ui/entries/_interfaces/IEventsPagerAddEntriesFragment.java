/*
 * Declares six callbacks, each taking one event object as its only argument: product, locations,
 * entries, entry field and tag results, plus an EventOnEditEntry from the data model package. An
 * implementer must supply all six.
 */
package ro.telnera.inventory.ui.entries._interfaces;

import ro.telnera.inventory.data.model.pojo.EventOnEditEntry;
import ro.telnera.inventory.ui.entries._events.EventGotEntriesWithFieldsAndTags;
import ro.telnera.inventory.ui.entries._events.EventGotLocations;
import ro.telnera.inventory.ui.entries._events.EventGotNomEntryFields;
import ro.telnera.inventory.ui.entries._events.EventGotNomTags;
import ro.telnera.inventory.ui.entries._events.EventGotProductWithFieldsAndTags;

public interface IEventsPagerAddEntriesFragment {
    void eventGotProductWithFieldsAndTags(EventGotProductWithFieldsAndTags event);
    void eventGotLocations(EventGotLocations event);
    void eventGotEntries(EventGotEntriesWithFieldsAndTags event);
    void eventGotNomEntryFields(EventGotNomEntryFields event);
    void eventGotNomTags(EventGotNomTags event);
    void eventOnEditEntry(EventOnEditEntry event);
}
