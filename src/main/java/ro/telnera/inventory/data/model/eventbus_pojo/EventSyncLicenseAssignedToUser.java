/*
 * Carries one string, lastAddedUser, set once in the constructor; it has no setter and the field
 * is package-private.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventSyncLicenseAssignedToUser {
    String lastAddedUser;

    public EventSyncLicenseAssignedToUser(String lastAddedUser) {
        this.lastAddedUser = lastAddedUser;
    }

    public String getLastAddedUser() {
        return lastAddedUser;
    }
}
