/*
 * Describes one storage location within an inventory, with a local integer id and a string remote
 * id. It also holds an optional manager and observations, and a default-location flag. Each
 * constructor stamps added with the current date-time. They differ in whether the inventory link,
 * or instead the location's own ids, are set. Through the BaseModel overrides, generic code reads
 * the ids and name, and getExtraInt returns the default-location flag.
 */
package ro.telnera.inventory.data.model.db;

import com.google.firebase.database.Exclude;
import com.google.firebase.firestore.ServerTimestamp;
import com.google.gson.annotations.Expose;

import java.util.Date;

import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.utils.Functions;

public class NomLocations extends BaseModel {
    private int idNomLocation;
    @Expose
    private String name;
    @Expose
    private String added;
    @Expose
    private String manager;
    @Expose
    private String observations;
    /**
     * Remote id. It starts empty unless the id-based constructor or setIdNomLocationFb sets it,
     * and it stays out of Gson output and the Firebase mappers.
     */
    private String idNomLocationFb = "";
    @Expose
    private int idInventory;
    @Expose
    private String idInventoryFb = "";
    /**
     * Plain int flag, 0 unless set. getExtraInt passes it on to BaseModel callers.
     */
    @Expose
    private int isDefaultLocation;

    @ServerTimestamp
    private Date createdFs;

    public NomLocations() {

    }

    /**
     * Sets only the name and the inventory link. manager and observations stay null.
     */
    public NomLocations(String name, int IdInventory, String idInventoryFb) {
        this.name = name;
        this.idInventory = IdInventory;
        this.idInventoryFb = idInventoryFb;
        this.added = Functions.getDateTime();
    }

    public NomLocations(String name, String manager, String observations, int IdInventory, String idInventoryFb) {
        this.name = name;
        this.manager = manager;
        this.observations = observations;
        this.idInventory = IdInventory;
        this.idInventoryFb = idInventoryFb;
        this.added = Functions.getDateTime();
    }

    /**
     * Builds a location from its ids and name with no inventory link, so idInventory stays 0 and
     * idInventoryFb stays empty.
     */
    public NomLocations(int IdNomLocation, String IdNomLocationFb, String name) {
        idNomLocation = IdNomLocation;
        idNomLocationFb = IdNomLocationFb;
        this.name = name;
        this.added = Functions.getDateTime();
    }

    @Override
    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getId() {
        return idNomLocation;
    }

    @Override
    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getIdRemote() {
        return idNomLocationFb;
    }

    @Override
    public String getName() {
        return name;
    }


    /**
     * Returns the default-location flag as the generic integer. For example, a location set with
     * setIsDefaultLocation(1) reports 1.
     */
    @Override
    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getExtraInt() {
        return isDefaultLocation;
    }


    public String getAdded() {
        return added;
    }

    public String getIdInventoryFb() {
        return idInventoryFb;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getObservations() {
        return observations;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }


    public void setAdded(String added) {
        this.added = added;
    }

    public void setIdInventoryFb(String idInventoryFb) {
        this.idInventoryFb = idInventoryFb;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdNomLocation() {
        return idNomLocation;
    }

    public void setIdNomLocation(int idNomLocation) {
        this.idNomLocation = idNomLocation;
    }
    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdInventory() {
        return idInventory;
    }

    public void setIdInventory(int IdInventory) {
        this.idInventory = IdInventory;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getIdNomLocationFb() {
        return idNomLocationFb;
    }

    public void setIdNomLocationFb(String idNomLocationFb) {
        this.idNomLocationFb = idNomLocationFb;
    }

    public int getIsDefaultLocation() {
        return isDefaultLocation;
    }

    public void setIsDefaultLocation(int isDefaultLocation) {
        this.isDefaultLocation = isDefaultLocation;
    }
}
