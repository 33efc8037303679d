/*
 * An empty class with no state, so only its type can carry meaning.
 */
package ro.telnera.inventory.ui.imports;

public class EventGotInventories {
}
