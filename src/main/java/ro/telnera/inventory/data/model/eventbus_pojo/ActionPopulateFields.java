/*
 * Carries one public string tag; without an argument it starts empty instead of null.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class ActionPopulateFields {

    public String actionType;

    public ActionPopulateFields() {
        this.actionType = "";
    }

    public ActionPopulateFields(String actionType) {
        this.actionType = actionType;
    }
}
