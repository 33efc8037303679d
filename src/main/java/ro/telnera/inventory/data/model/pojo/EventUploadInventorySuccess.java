/*
 * Carries one inventory id as a string, set at construction and replaceable through its setter; no
 * checking is done on the value.
 */
package ro.telnera.inventory.data.model.pojo;

public class EventUploadInventorySuccess {
    private String IdInventoryFb;

    public EventUploadInventorySuccess(String idInventoryFb) {
        IdInventoryFb = idInventoryFb;
    }

    public String getIdInventoryFb() {
        return IdInventoryFb;
    }

    public void setIdInventoryFb(String idInventoryFb) {
        IdInventoryFb = idInventoryFb;
    }
}
