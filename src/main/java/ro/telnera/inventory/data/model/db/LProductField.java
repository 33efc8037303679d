/*
 * Link row joining a product to a field, carrying the value set for that field on that product.
 * Each end has a local int id and a remote string id. Only the value and the two remote ids are
 * @Expose, and the getters for the local ids and the row's own remote id are excluded from both
 * Firebase mappers. The no-arg constructor fills the remote ids with empty strings. The other two
 * constructors set either both id kinds or only the remote ones.
 */
package ro.telnera.inventory.data.model.db;

import com.google.firebase.database.Exclude;
import com.google.gson.annotations.Expose;

import ro.telnera.inventory.data.model.others.BaseModel;

public class LProductField extends BaseModel {

    //many to many table - Product has many Fields, one Field is part in many products
    @Expose
    private String value;

    //relationship
    private int idProduct;
    private int idField;

    @Expose
    private String idProductFb;
    @Expose
    private String idFieldFb;

    //other
    private int idLProductField;
    /**
     * The row's own remote id starts as an empty string, so getIdRemote returns a non-null value
     * until a setter stores something else.
     */
    private String idLProductFieldFb = "";


    /**
     * Leaves value null and every int id at 0, but gives both remote link ids empty-string
     * defaults.
     */
    public LProductField() {
        this.idProductFb = "";
        this.idFieldFb = "";
    }

    /**
     * Sets both id kinds for each end plus the value; the row's own ids keep their defaults, 0 and
     * empty.
     */
    public LProductField(int IdProduct, String idProductFb, int idField, String IdFieldFb, String value) {
        this.idProduct = IdProduct;
        this.idField = idField;
        this.idProductFb = idProductFb;
        this.idFieldFb = IdFieldFb;
        this.value = value;
    }

    /**
     * Remote-only form: idProduct and idField stay 0 until setIdProduct and setIdField are called.
     */
    public LProductField(String Value, String IdProductFb, String IdFieldFb) {
        this.value = Value;
        this.idProductFb = IdProductFb;
        this.idFieldFb = IdFieldFb;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdLProductField() {
        return idLProductField;
    }

    public void setIdLProductField(int idLProductField) {
        this.idLProductField = idLProductField;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdProduct() {
        return idProduct;
    }

    public void setIdProduct(int idProduct) {
        this.idProduct = idProduct;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdField() {
        return idField;
    }

    public void setIdField(int idField) {
        this.idField = idField;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getIdLProductFieldFb() {
        return idLProductFieldFb;
    }

    public void setIdLProductFieldFb(String idLProductFieldFb) {
        this.idLProductFieldFb = idLProductFieldFb;
    }

    public String getIdProductFb() {
        return idProductFb;
    }

    public void setIdProductFb(String idProductFb) {
        this.idProductFb = idProductFb;
    }

    public String getIdFieldFb() {
        return idFieldFb;
    }

    public void setIdFieldFb(String idFieldFb) {
        this.idFieldFb = idFieldFb;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public int getId() {
        return idLProductField;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public String getIdRemote() {
        return idLProductFieldFb;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public String getName() {
        return "";
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public int getExtraInt() {
        return 0;
    }
}
