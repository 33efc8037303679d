/*
 * No fields and only the default constructor; the type is the message.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class ActionOpenAuthentication { // asks for the authentication screen to be opened
}
