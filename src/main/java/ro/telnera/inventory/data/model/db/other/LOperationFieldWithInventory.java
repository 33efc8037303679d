/*
 * Adds the owning inventory's local int id and remote string id to an operation field link. The
 * fields and all four accessors carry both Exclude annotations, so neither value is read or
 * written through the Firebase mappers.
 */
package ro.telnera.inventory.data.model.db.other;

import com.google.firebase.database.Exclude;

import ro.telnera.inventory.data.model.db.LOperationField;

public class LOperationFieldWithInventory extends LOperationField {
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

    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getIdNomInventoryFb() {
        return IdNomInventoryFb;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public void setIdNomInventoryFb(String IdNomInventoryFb) {
        this.IdNomInventoryFb = IdNomInventoryFb;
    }
}
