/*
 * Empty class with no state or methods, so an instance carries only its type.
 */
package ro.telnera.inventory.ui.entries._events;

public class EventGotNomFields {

}
