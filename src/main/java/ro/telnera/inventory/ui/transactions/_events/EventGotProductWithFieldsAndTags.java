/*
 * Marker event with no fields; delivery by type carries its meaning.
 */
package ro.telnera.inventory.ui.transactions._events;

public class EventGotProductWithFieldsAndTags {
}
