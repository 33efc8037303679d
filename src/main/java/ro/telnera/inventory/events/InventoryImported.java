/*
 * Empty marker event that the import code posts sticky on EventBus once an import finishes.
 */
package ro.telnera.inventory.events;

public class InventoryImported {
}
