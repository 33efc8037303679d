/*
 * Holds one public actionType string, empty by default or whatever the caller passes in.
 */
package ro.telnera.inventory.event_pojo;

public class ActionPopulateSharedUsers {

    public String actionType;

    public ActionPopulateSharedUsers() {
        this.actionType = "";
    }

    public ActionPopulateSharedUsers(String actionType) {
        this.actionType = actionType;
    }

}
