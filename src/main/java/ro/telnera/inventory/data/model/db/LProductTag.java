/*
 * Link row joining a product to a tag, with an added string. Each end has a local int id and a
 * remote string id. Only added and the two remote ids are @Expose, and the getters for the local
 * ids and the row's own remote id are excluded from both Firebase mappers. Neither constructor
 * sets added, so it stays null until setAdded is called.
 */
package ro.telnera.inventory.data.model.db;

import com.google.firebase.database.Exclude;
import com.google.gson.annotations.Expose;

import ro.telnera.inventory.data.model.others.BaseModel;

public class LProductTag extends BaseModel {

    //many to many table - Product has many tags, one Tag is part in many products
    @Expose
    private String added;

    //relationship

    private int idProduct;
    @Expose
    private String idProductFb;

    private int idTag;

    @Expose
    private String idTagFb;

    //other
    private int idLProductTag;
    /**
     * The row's own remote id starts as an empty string, so getIdRemote returns a non-null value
     * until it is set.
     */
    private String idLProductTagFb = "";


    /**
     * Gives both remote link ids empty-string defaults and leaves added null and every int id at
     * 0.
     */
    public LProductTag() {
        this.idProductFb = "";
        this.idTagFb = "";
    }

    /**
     * Sets local and remote ids for both ends but not added, which stays null and is skipped by a
     * default Gson until setAdded is called.
     */
    public LProductTag(int IdProduct, String idProductFb, int idTag, String idTagFb) {
        this.idProduct = IdProduct;
        this.idProductFb = idProductFb;
        this.idTag = idTag;
        this.idTagFb = idTagFb;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdLProductTag() {
        return idLProductTag;
    }

    public void setIdLProductTag(int idLProductTag) {
        this.idLProductTag = idLProductTag;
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
    public int getIdTag() {
        return idTag;
    }

    public void setIdTag(int idTag) {
        this.idTag = idTag;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getIdLProductTagFb() {
        return idLProductTagFb;
    }

    public void setIdLProductTagFb(String idLProductTagFb) {
        this.idLProductTagFb = idLProductTagFb;
    }

    public String getIdProductFb() {
        return idProductFb;
    }

    public void setIdProductFb(String idProductFb) {
        this.idProductFb = idProductFb;
    }

    public String getIdTagFb() {
        return idTagFb;
    }

    public void setIdTagFb(String IdTagFb) {
        this.idTagFb = IdTagFb;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public int getId() {
        return idLProductTag;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public String getIdRemote() {
        return idLProductTagFb;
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
