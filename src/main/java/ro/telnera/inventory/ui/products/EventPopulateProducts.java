/*
 * Empty class with no fields or methods, usable only as a marker type.
 */
package ro.telnera.inventory.ui.products;

public class EventPopulateProducts {
}
