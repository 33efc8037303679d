/*
 * Adds the owning inventory's local int id and remote string id to a product field link. Both
 * fields carry the Exclude annotations, but on the accessors only the int pair is annotated;
 * getIdNomInventoryFb and its setter are not.
 */
package ro.telnera.inventory.data.model.db.other;

import com.google.firebase.database.Exclude;

import ro.telnera.inventory.data.model.db.LProductField;

public class LProductFieldWithInventory extends LProductField {
    @Exclude
    @com.google.firebase.firestore.Exclude
    private int IdNomInventory;
    @Exclude
    @com.google.firebase.firestore.Exclude
    private String IdNomInventoryFb;

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdNomInventory() {
        return IdNomInventory;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public void setIdNomInventory(int IdNomInventory) {
        this.IdNomInventory = IdNomInventory;
    }

    public String getIdNomInventoryFb() {
        return IdNomInventoryFb;
    }

    public void setIdNomInventoryFb(String idNomInventoryFb) {
        IdNomInventoryFb = idNomInventoryFb;
    }
}
