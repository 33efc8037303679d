/*
 * Holds one public actionType string; the no-argument constructor sets it to empty, not null.
 */
package ro.telnera.inventory.event_pojo;

public class ActionPopulateInventories {

    public String actionType;

    public ActionPopulateInventories() {
        this.actionType = "";
    }

    public ActionPopulateInventories(String actionType) {
        this.actionType = actionType;
    }

}
