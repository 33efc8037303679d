/*
 * Carries an action type string, empty by default, or set from the one-argument constructor.
 */
package ro.telnera.inventory.data.model.pojo;

public class ActionPopulateTags {
    public String actionType = "";

    public ActionPopulateTags() {
    }

    public ActionPopulateTags(String actionType) {
        this.actionType = actionType;
    }
}
