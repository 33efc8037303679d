/*
 * Holds no data; its type alone tells receivers that the Drive upload found nothing new.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventUploadToDriveNothingNew {
    public EventUploadToDriveNothingNew(){
    }
}
