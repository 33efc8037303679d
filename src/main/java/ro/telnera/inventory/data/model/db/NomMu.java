/*
 * Describes one unit of measure that can belong to an inventory, holding a local integer id and a
 * string remote id. The single full constructor links it to an inventory and stamps added. The
 * parent's local id is a nullable Integer, and getExtraInt turns that into a plain int for generic
 * BaseModel callers.
 */
package ro.telnera.inventory.data.model.db;

import com.google.firebase.database.Exclude;
import com.google.firebase.firestore.ServerTimestamp;
import com.google.gson.annotations.Expose;

import java.util.Date;

import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.utils.Functions;

public class NomMu extends BaseModel {

    private int idNomMu;
    @Expose
    private String name;
    @Expose
    private String added;
    /**
     * Boxed so it can be null when there is no inventory link. The constructor boxes its int
     * argument.
     */
    @Expose
    private Integer idInventory = null;
    /**
     * Remote id. It starts empty and is excluded from the Firebase mappers.
     */
    private String idNomMuFb = "";
    @Expose
    private String idInventoryFb = "";

    @ServerTimestamp
    private Date createdFs;

    public NomMu() {

    }

    public NomMu(String Name, int IdInventory, String IdInventoryFb) {
        name = Name;
        idInventory = IdInventory;
        idInventoryFb = IdInventoryFb;
        // Stamps the creation time from Functions.getDateTime.
        added = Functions.getDateTime();
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdNomMu() {
        return idNomMu;
    }

    public void setIdNomMu(int idNomMu) {
        this.idNomMu = idNomMu;
    }

    @Override
    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getId() {
        return idNomMu;
    }

    @Override
    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getIdRemote() {
        return idNomMuFb;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Maps a null idInventory to 0, so callers get 0 both when there is no inventory and when the
     * inventory id really is 0.
     */
    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public int getExtraInt() {
        return idInventory == null ? 0 : idInventory;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getIdNomMuFb() {
        return idNomMuFb;
    }

    public void setIdNomMuFb(String idNomMuFb) {
        this.idNomMuFb = idNomMuFb;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public Integer getIdInventory() {
        return idInventory;
    }

    public void setIdInventory(Integer idInventory) {
        this.idInventory = idInventory;
    }

    public String getIdInventoryFb() {
        return idInventoryFb;
    }

    public void setIdInventoryFb(String idInventoryFb) {
        this.idInventoryFb = idInventoryFb;
    }
}
