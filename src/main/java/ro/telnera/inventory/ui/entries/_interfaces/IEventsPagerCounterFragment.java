/*
 * Declares two callbacks, one for an EventOnEditEntry and one receiving an EventGotLocations.
 */
package ro.telnera.inventory.ui.entries._interfaces;

import ro.telnera.inventory.data.model.pojo.EventOnEditEntry;
import ro.telnera.inventory.ui.entries._events.EventGotLocations;

public interface IEventsPagerCounterFragment {
    void eventOnEditEntry(EventOnEditEntry event);
    void eventGotLocationsSecond(EventGotLocations event);
}
