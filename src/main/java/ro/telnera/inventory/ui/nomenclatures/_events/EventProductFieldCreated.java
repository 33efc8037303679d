/*
 * Carries no fields, so only its type can convey information.
 */
package ro.telnera.inventory.ui.nomenclatures._events;

public class EventProductFieldCreated {
}
