/*
 * Declares an empty class; an instance holds no data beyond its own type.
 */
package ro.telnera.inventory.ui.entries._events;

public class EventGotNomTags {

}
