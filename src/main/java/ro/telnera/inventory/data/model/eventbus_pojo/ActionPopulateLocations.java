/*
 * Same shape as the other populate events: one public, writable actionType string, empty with the
 * no-argument constructor and set to any value by the other, so a sender can attach a kind to the
 * request.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class ActionPopulateLocations { // this is used by the inventory logic after we finish downloading the locations from firebase to signal the Inventories fragment activity to populate the locations table in the db to show it to the user

    public String actionType;

    public ActionPopulateLocations() {
        this.actionType = "";
    }

    public ActionPopulateLocations(String actionType) {
        this.actionType = actionType;
    }
}
