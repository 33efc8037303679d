/*
 * Holds no data; its type alone reports a successful Drive upload.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventUploadToDriveSuccess {

    public EventUploadToDriveSuccess(){
    }
}
