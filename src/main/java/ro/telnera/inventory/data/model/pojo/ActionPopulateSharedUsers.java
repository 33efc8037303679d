/*
 * Carries an action type string, which is empty unless the one-argument constructor supplies it.
 */
package ro.telnera.inventory.data.model.pojo;

public class ActionPopulateSharedUsers {
    public String actionType = "";

    public ActionPopulateSharedUsers() {
    }

    public ActionPopulateSharedUsers(String actionType) {
        this.actionType = actionType;
    }
}
