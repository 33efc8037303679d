/*
 * Fieldless marker type; only its class conveys anything.
 */
package ro.telnera.inventory.data.model.pojo;

public class ActionUserLoggedIn {
}
