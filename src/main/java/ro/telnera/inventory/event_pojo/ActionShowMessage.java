/*
 * Holds one public message string, taken as given by the only constructor.
 */
package ro.telnera.inventory.event_pojo;

public class ActionShowMessage {

    public String message;

    public ActionShowMessage(String message) {
        this.message = message;
    }
}
