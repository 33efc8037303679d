/*
 * Describes one custom field used for operations within an inventory. It has the same layout as
 * NomFields without the hidden flag: a local integer id, a string remote id, a type, ordering, a
 * required flag, a system flag and optional extra data. Its one full constructor sets only the
 * name, type and inventory link, and it stamps added. Generic code reads it through the BaseModel
 * overrides, with getExtraInt returning the type. Getters carrying both Exclude annotations keep
 * the local ids and the field's own remote id out of the Firebase mappers.
 */
package ro.telnera.inventory.data.model.db;

import com.google.firebase.database.Exclude;
import com.google.firebase.firestore.ServerTimestamp;
import com.google.gson.annotations.Expose;

import java.util.Date;

import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.utils.Functions;

public class NomOperationFields extends BaseModel {

    private int idNomOperationField;
    @Expose
    private int idType;
    @Expose
    private String name;
    @Expose
    private String added;
    private int idInventory;
    @Expose
    private int order;
    @Expose
    private int isRequired;
    @Expose
    private int isSystemField;
    @Expose
    private String idInventoryFb = "";
    /**
     * Remote id. It starts empty and is set through setIdNomOperationFieldFb.
     */
    private String idNomOperationFieldFb = "";
    /**
     * Optional extra data. It stays null until setExtra runs, since no constructor sets it.
     */
    @Expose
    private String Extra = null;

    @ServerTimestamp
    private Date createdFs;

    public NomOperationFields() {

    }

    /**
     * Stamps added. order, isRequired and isSystemField stay 0 until their setters run.
     */
    public NomOperationFields(String name, int idType, int IdInventory, String idInventoryFb) {

        this.name = name;
        this.idType = idType;

        added = Functions.getDateTime();
        this.idInventory = IdInventory;
        this.idInventoryFb = idInventoryFb;
    }

    @Override
    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getId() {
        return idNomOperationField;
    }

    @Override
    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getIdRemote() {
        return idNomOperationFieldFb;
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

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdNomOperationField() {
        return idNomOperationField;
    }

    public void setIdNomOperationField(int idNomOperationField) {
        this.idNomOperationField = idNomOperationField;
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
    public String getIdNomOperationFieldFb() {
        return idNomOperationFieldFb;
    }

    public void setIdNomOperationFieldFb(String idNomOperationFieldFb) {
        this.idNomOperationFieldFb = idNomOperationFieldFb;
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
