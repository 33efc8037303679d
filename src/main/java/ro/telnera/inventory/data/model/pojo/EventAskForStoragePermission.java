/*
 * Carries an integer request code passed to its single constructor.
 */
package ro.telnera.inventory.data.model.pojo;

public class EventAskForStoragePermission {
    public int requestCode;

    public EventAskForStoragePermission(int requestCode) {
        this.requestCode = requestCode;
    }
}
