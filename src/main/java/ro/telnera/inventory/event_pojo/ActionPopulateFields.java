/*
 * Holds one public actionType string, empty unless a value is passed to the constructor.
 */
package ro.telnera.inventory.event_pojo;

public class ActionPopulateFields {

    public String actionType;

    public ActionPopulateFields() {
        this.actionType = "";
    }

    public ActionPopulateFields(String actionType) {
        this.actionType = actionType;
    }

}
