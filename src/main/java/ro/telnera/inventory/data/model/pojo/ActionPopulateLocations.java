/*
 * Carries an action type string, which stays empty when built without an argument.
 */
package ro.telnera.inventory.data.model.pojo;

public class ActionPopulateLocations {
    public String actionType = "";

    public ActionPopulateLocations() {
    }

    public ActionPopulateLocations(String actionType) {
        this.actionType = actionType;
    }
}
