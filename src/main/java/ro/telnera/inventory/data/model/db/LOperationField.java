/*
 * Link row joining an operation to a field, carrying the value entered for that field. Each end
 * has a local int id and a remote string id. Only the value and the two remote ids are @Expose,
 * and the getters for the local ids and the row's own remote id are excluded from both Firebase
 * mappers. Three constructors cover the no-arg form, the form with local and remote ids, and the
 * remote-only form; BaseModel identity maps to the row's own ids.
 */
package ro.telnera.inventory.data.model.db;

import com.google.firebase.database.Exclude;
import com.google.gson.annotations.Expose;

import ro.telnera.inventory.data.model.others.BaseModel;

public class LOperationField extends BaseModel {

    //many to many table - Operation has many Fields, one Field is part in many Operations

    @Expose
    private String value;

    //relationship
    private int idOperation;
    @Expose
    private String idOperationFb;
    private int idField;
    @Expose
    private String idFieldFb;

    //other
    private int idLOperationField;
    /**
     * The row's own remote id starts as an empty string, so getIdRemote returns a non-null value
     * until a setter stores something else.
     */
    private String idLOperationFieldFb = "";


    /**
     * Leaves value null and every int id at 0, but sets both remote link ids to empty strings so
     * they are non-null until a mapper or setter overwrites them.
     */
    public LOperationField() {
        this.idOperationFb = "";
        this.idFieldFb = "";
    }

    /**
     * Sets local and remote ids for both ends plus the value. The row's own ids keep their
     * defaults, 0 and empty, until setIdLOperationField and setIdLOperationFieldFb assign them.
     */
    public LOperationField(int IdOperation, String idOperationFb, int IdField, String idFieldFb, String value) {
        this.idOperation = IdOperation;
        this.idField = IdField;
        this.idOperationFb = idOperationFb;
        this.idFieldFb = idFieldFb;
        this.value = value;
    }

    /**
     * Remote-only form: idOperation and idField stay 0, so getIdOperation and getIdField return 0
     * until the local setters are called.
     */
    public LOperationField(String Value, String IdOperationFb, String IdFieldFb) {
        this.value = Value;
        this.idOperationFb = IdOperationFb;
        this.idFieldFb = IdFieldFb;
    }

    public String getValue() {
        return value;
    }

    public String getIdOperationFb() {
        return idOperationFb;
    }

    public String getIdFieldFb() {
        return idFieldFb;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setIdOperationFb(String idOperationFb) {
        this.idOperationFb = idOperationFb;
    }

    public void setIdFieldFb(String idFieldFb) {
        this.idFieldFb = idFieldFb;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdLOperationField() {
        return idLOperationField;
    }

    public void setIdLOperationField(int idLOperationField) {
        this.idLOperationField = idLOperationField;
    }

    /**
     * Excluded from both Firebase mappers, so only idOperationFb represents this end there; the
     * matching setter carries no such mark.
     */
    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdOperation() {
        return idOperation;
    }

    public void setIdOperation(int idOperation) {
        this.idOperation = idOperation;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdField() {
        return idField;
    }

    public void setIdField(int idField) {
        this.idField = idField;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getIdLOperationFieldFb() {
        return idLOperationFieldFb;
    }

    public void setIdLOperationFieldFb(String idLOperationFieldFb) {
        this.idLOperationFieldFb = idLOperationFieldFb;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public int getId() {
        return idLOperationField;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public String getIdRemote() {
        return idLOperationFieldFb;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public String getName() {
        return "";//no name since it is many to many
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public int getExtraInt() {
        return 0;//no extraInt since it is many to many
    }
}
