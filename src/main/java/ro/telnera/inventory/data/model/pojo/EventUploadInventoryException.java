package ro.telnera.inventory.data.model.pojo;

/**
 * Posted when uploading an inventory for sharing fails; carries the message shown to the user.
 */
public class EventUploadInventoryException {
    private String message;

    public EventUploadInventoryException(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
