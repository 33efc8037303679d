/*
 * Has no fields, so the event type itself is the whole message.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class ActionConfigUserRoleChanged { // notifies fragments when the user's role changes
}
