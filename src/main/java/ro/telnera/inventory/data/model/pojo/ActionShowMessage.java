/*
 * Carries one message string, given at construction and publicly writable.
 */
package ro.telnera.inventory.data.model.pojo;

public class ActionShowMessage {
    public String message;

    public ActionShowMessage(String message) {
        this.message = message;
    }
}
