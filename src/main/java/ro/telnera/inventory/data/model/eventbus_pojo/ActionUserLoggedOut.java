/*
 * Empty marker event; no user data travels with it.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class ActionUserLoggedOut {
}
