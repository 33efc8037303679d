/*
 * Holds a single public actionType string that starts empty with the default constructor and takes
 * any value, null included, from the other.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class ActionPopulateTags { // this is used by the inventory logic after we finish downloading the tags from firebase to signal the ResideMenu fragment activity to populate the tags table in the db to show it to the user

    public String actionType;

    public ActionPopulateTags() {
        this.actionType = "";
    }

    public ActionPopulateTags(String actionType) {
        this.actionType = actionType;
    }
}
