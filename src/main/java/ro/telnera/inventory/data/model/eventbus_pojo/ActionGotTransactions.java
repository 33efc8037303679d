/*
 * Empty marker event; receivers can read nothing from it but its type.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class ActionGotTransactions {
}
