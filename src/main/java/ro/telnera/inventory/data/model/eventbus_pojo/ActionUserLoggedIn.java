/*
 * Empty marker event; it carries no user details of any kind.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class ActionUserLoggedIn {
}
