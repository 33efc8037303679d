/*
 * Empty class with no fields or methods; only its type tells it apart.
 */
package ro.telnera.inventory.ui.entries._events;

public class EventGotProductWithFieldsAndTags {

}
