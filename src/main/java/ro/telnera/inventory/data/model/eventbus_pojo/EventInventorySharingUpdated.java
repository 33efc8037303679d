/*
 * Names the affected inventory by a final string id, fixed at construction and exposed read-only.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventInventorySharingUpdated {
    private final String idInventoryFb;

    public EventInventorySharingUpdated(String idInventoryFb) {
        this.idInventoryFb = idInventoryFb;
    }

    public String getIdInventoryFb() {
        return idInventoryFb;
    }
}
