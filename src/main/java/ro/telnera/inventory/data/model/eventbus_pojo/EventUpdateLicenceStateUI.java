/*
 * Holds no data; the type of an instance is its whole message about the licence state UI.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventUpdateLicenceStateUI {
    public EventUpdateLicenceStateUI(){
    }
}
