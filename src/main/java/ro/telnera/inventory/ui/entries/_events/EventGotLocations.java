/*
 * Declares an empty class with no members, so only its type carries meaning.
 */
package ro.telnera.inventory.ui.entries._events;

public class EventGotLocations {

}
