/*
 * Marker event posted when the user leaves the summary tab.
 */
package ro.telnera.inventory.ui.transactions._events;

public class EventDoSaveProduct {
}
