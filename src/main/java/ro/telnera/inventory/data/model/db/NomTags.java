/*
 * Holds one tag name record tied to an inventory, keeping a local integer id and a remote string
 * id side by side for both the tag and its inventory. The id getters are excluded from both the
 * Realtime Database and Firestore mappers, while getName, getAdded and getIdInventoryFb are not.
 * The BaseModel overrides report the tag's ids, its name and its inventory id under generic
 * accessor names.
 */
package ro.telnera.inventory.data.model.db;

import com.google.firebase.database.Exclude;
import com.google.firebase.firestore.ServerTimestamp;
import com.google.gson.annotations.Expose;

import java.util.Date;

import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.utils.Functions;

public class NomTags extends BaseModel {
    private int idNomTag;
    /**
     * Defaults to an empty string rather than null, so getIdRemote and getIdNomTagFb never return
     * null unless null is set explicitly.
     */
    private String idNomTagFb = "";
    @Expose
    private Integer idInventory = null;
    @Expose
    private String idInventoryFb = "";;
    @Expose
    private String name;
    @Expose
    private String added;

    /**
     * Firestore fills this Date with the server write time when it is null at write; the class has
     * no accessors for it.
     */
    @ServerTimestamp
    private Date createdFs;

    public NomTags() {
    }

    /**
     * Constructor for a freshly created tag: it stamps added with the current date-time text from
     * Functions.getDateTime(), and the int id is autoboxed into the Integer field.
     */
    public NomTags(String name, int IdInventory, String IdInventoryFb) {
        this.name = name;
        this.idInventory = IdInventory;
        this.idInventoryFb = IdInventoryFb;
        this.added = Functions.getDateTime();
    }

    /**
     * Takes added as given instead of stamping it, and leaves the inventory ids at their defaults
     * of null and "".
     */
    public NomTags(String name, String added) {
        this.name = name;
        this.added = added;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdNomTag() {
        return idNomTag;
    }

    public void setIdNomTag(int idNomTag) {
        this.idNomTag = idNomTag;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public int getId() {
        return idNomTag;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public String getIdRemote() {
        return idNomTagFb;
    }

    @Override
    public String getName() {
        return name;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public int getExtraInt() {
        // Unboxing a null Integer would throw NullPointerException, so null maps to 0; a tag built
        // with the two-argument constructor therefore reports 0 here.
        return idInventory == null ? 0 : idInventory;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }


    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getIdNomTagFb() {
        return idNomTagFb;
    }

    public void setIdNomTagFb(String idNomTagFb) {
        this.idNomTagFb = idNomTagFb;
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

    public void setIdInventoryFb(String IdInventoryFb) {
        this.idInventoryFb = IdInventoryFb;
    }
}
