/*
 * Carries one public, writable string; the no-argument constructor leaves it empty, never null,
 * and the other passes any string through unchecked.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class ActionPopulateSharedUsers { // this is used by the firebase download logic to send a signal to populate the shared users table with downloaded data

    public String actionType; // possible values, "" / add means shared user was added

    public ActionPopulateSharedUsers() {
        this.actionType = "";
    }

    public ActionPopulateSharedUsers(String actionType) {
        this.actionType = actionType;
    }
}
