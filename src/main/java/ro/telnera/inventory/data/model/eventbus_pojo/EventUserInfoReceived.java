/*
 * Wraps one Users reference, existingUser, stored without a copy, so later changes to that object
 * show through the getter; the setter replaces the reference.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

import ro.telnera.inventory.data.model.others.Users;

public class EventUserInfoReceived {
    Users existingUser;

    public EventUserInfoReceived(Users existingUser){
        this.existingUser = existingUser;
    }

    public Users getExistingUser() {
        return existingUser;
    }

    public void setExistingUser(Users existingUser) {
        this.existingUser = existingUser;
    }
}
