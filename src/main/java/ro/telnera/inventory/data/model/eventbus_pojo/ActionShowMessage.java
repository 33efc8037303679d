/*
 * Holds the text to show in a public field; there is no no-argument constructor, so every sender
 * must supply the text.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class ActionShowMessage { // this action can be pushed by anything in the app with any message to display in a snackbar, useful if any background thread wants to notify something to the user

        public String message;

        public ActionShowMessage(String message) {
            this.message = message;
        }
}
