/*
 * Holds a public actionType string that the no-argument constructor sets to an empty string.
 */
package ro.telnera.inventory.event_pojo;

public class ActionPopulateLocations {

    public String actionType;

    public ActionPopulateLocations() {
        this.actionType = "";
    }

    public ActionPopulateLocations(String actionType) {
        this.actionType = actionType;
    }

}
