/*
 * Checked exception whose message is a mutable user-facing string: getMessage returns it, and
 * setMessage replaces it later.
 */
package ro.telnera.inventory.data.model.exceptions;

public class BaseException extends Exception {
    private String messageToUser;

    public BaseException(String messageToUser) {
        this.messageToUser = messageToUser;
    }

    @Override
    public String getMessage() {
        return this.messageToUser;
    }

    public void setMessage(String message){
        this.messageToUser = message;
    }
}
