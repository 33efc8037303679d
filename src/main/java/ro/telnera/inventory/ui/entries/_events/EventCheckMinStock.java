/*
 * Declares an empty class with no fields or methods; only its type carries meaning.
 */
package ro.telnera.inventory.ui.entries._events;

public class EventCheckMinStock {

}
