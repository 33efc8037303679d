/*
 * Marker event with no fields; subscribers react to its type alone.
 */
package ro.telnera.inventory.ui.transactions._events;

public class EventCheckMinStock {
}
