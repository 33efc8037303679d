/*
 * Carries an action type string, which stays empty when the no-argument constructor is used.
 */
package ro.telnera.inventory.data.model.pojo;

public class ActionPopulateFields {
    public String actionType = "";

    public ActionPopulateFields() {
    }

    public ActionPopulateFields(String actionType) {
        this.actionType = actionType;
    }
}
