/*
 * Holds no state; instances differ only by their class type.
 */
package ro.telnera.inventory.event_messages;

public class ProductAddedForInventoryDetails {

    public ProductAddedForInventoryDetails() {}
}
