/*
 * Carries the id of an uploaded inventory, IdInventoryFb, stored and returned exactly as given;
 * the setter replaces it.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventUploadInventorySuccess {
    private String IdInventoryFb;

    public EventUploadInventorySuccess(String IdInventoryFb){
        this.IdInventoryFb = IdInventoryFb;
    }

    public String getIdInventoryFb() {
        return IdInventoryFb;
    }

    public void setIdInventoryFb(String IdInventoryFb) {
        this.IdInventoryFb = IdInventoryFb;
    }
}
