/*
 * Declares two callbacks for a counter pager fragment: one receives a locations event, the other a
 * request to edit a transaction.
 */
package ro.telnera.inventory.ui.transactions._interfaces;

import ro.telnera.inventory.data.model.eventbus_pojo.EventOnEditTransaction;
import ro.telnera.inventory.ui.transactions._events.EventGotLocations;

public interface IEventsPagerCounterFragment {
    void eventGotLocationsSecond(EventGotLocations event);

    void eventOnEditTransaction(EventOnEditTransaction event);

}
