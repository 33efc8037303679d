/*
 * Holds one user string in a package-private field, readable by getter but with no setter.
 */
package ro.telnera.inventory.data.model.pojo;

public class EventSyncLicenseAssignedToUser {

    String lastAddedUser;

    public EventSyncLicenseAssignedToUser(String lastAddedUser) {
        this.lastAddedUser = lastAddedUser;
    }

    public String getLastAddedUser() {
        return lastAddedUser;
    }
}
