/*
 * Describes one custom field defined for an inventory, holding a local integer id and a string
 * remote id side by side, and the same pair for the parent inventory. Generic code reads it
 * through the BaseModel overrides: getId, getIdRemote, getName, and getExtraInt, which returns the
 * field type. Fields marked @Expose are the ones Gson writes when it is built to require that
 * annotation. Getters carrying both Exclude annotations are skipped by the Realtime Database and
 * Firestore mappers, so the local ids and the field's own remote id stay out of the stored
 * document.
 */
package ro.telnera.inventory.data.model.db;

import com.google.firebase.database.Exclude;
import com.google.firebase.firestore.ServerTimestamp;
import com.google.gson.annotations.Expose;

import java.util.Date;

import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.utils.Functions;

public class NomFields extends BaseModel {

    private int idNomField;
    @Expose
    private int idType;
    @Expose
    private String name;
    @Expose
    private String added;
    /**
     * Local parent id. It is also kept out of Gson output and out of the Firebase mappers; only
     * idInventoryFb describes the parent remotely.
     */
    private int idInventory;
    @Expose
    private int order;
    @Expose
    private int isRequired;
    @Expose
    private int isHidden;
    @Expose
    private int isSystemField;
    @Expose
    private String idInventoryFb = "";
    /**
     * Remote id of this field. It starts empty, is filled through setIdNomFieldFb, and is excluded
     * from both serializers just like the local id.
     */
    private String idNomFieldFb = "";
    /**
     * Optional extra data. It stays null unless the nine-argument constructor or setExtra supplies
     * it.
     */
    @Expose
    private String Extra = null;

    @ServerTimestamp
    private Date createdFs;

    public NomFields() {

    }

    /**
     * Stamps added with the current date-time from Functions.getDateTime. isSystemField stays 0
     * and Extra stays null here.
     */
    public NomFields(String name, int idType, int order, int isRequired, int isHidden, int IdInventory, String idInventoryFb) {

        this.name = name;
        this.idType = idType;
        this.order = order;
        this.isRequired = isRequired;
        this.isHidden = isHidden;

        added = Functions.getDateTime();
        this.idInventory = IdInventory;
        this.idInventoryFb = idInventoryFb;
    }

    public NomFields(String name, int idType, int order, int isRequired, int isHidden, int isSystemField, String extra, int IdInventory, String idInventoryFb) {
        // Delegates the shared setup, including the added timestamp, then fills the two values the
        // shorter constructor leaves unset.
        this(name, idType, order, isRequired, isHidden, IdInventory, idInventoryFb);
        this.isSystemField = isSystemField;
        this.Extra = extra;
    }

    @Override
    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getId() {
        return idNomField;
    }

    @Override
    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getIdRemote() {
        return idNomFieldFb;
    }

    @Override
    public String getName() {
        return name;
    }


    /**
     * Hands the field type to BaseModel callers as their generic integer.
     */
    @Override
    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getExtraInt() {
        return idType;
    }

    public int getIdType() {
        return idType;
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

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public void setIdInventoryFb(String idInventoryFb) {
        this.idInventoryFb = idInventoryFb;
    }

    /**
     * Excluded so the local id is not written as a property of the remote document.
     */
    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdNomField() {
        return idNomField;
    }

    public void setIdNomField(int idNomField) {
        this.idNomField = idNomField;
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
    public String getIdNomFieldFb() {
        return idNomFieldFb;
    }

    public void setIdNomFieldFb(String idNomFieldFb) {
        this.idNomFieldFb = idNomFieldFb;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(int isRequired) {
        this.isRequired = isRequired;
    }

    public int getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(int isHidden) {
        this.isHidden = isHidden;
    }

    public int getIsSystemField() {
        return isSystemField;
    }

    public void setIsSystemField(int isSystemField) {
        this.isSystemField = isSystemField;
    }

    public String getExtra() {
        return Extra;
    }

    public void setExtra(String extra) {
        Extra = extra;
    }
}
