/*
 * Represents a category with a name, an added string and an optional link to an inventory, held
 * both as a nullable local Integer and as a remote string id. Its own identity is a local int id
 * plus a remote string id, and the getters for both are excluded from the Firebase mappers. The
 * BaseModel overrides map getId and getIdRemote to these ids, getName to the name, and getExtraInt
 * to the inventory id, with null read as 0.
 */
package ro.telnera.inventory.data.model.db;

import com.google.firebase.database.Exclude;
import com.google.firebase.firestore.ServerTimestamp;
import com.google.gson.annotations.Expose;

import java.util.Date;

import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.utils.Functions;

public class NomCategories extends BaseModel {

    @Expose
    private String name;

    /**
     * Boxed so it can be null when no inventory is linked; the no-arg constructor leaves it null.
     */
    @Expose
    private Integer idInventory = null;

    @Expose
    private String idInventoryFb = "";

    @Expose
    private String added;

    private int idNomCategory;
    private String idNomCategoryFb = "";
    @ServerTimestamp
    private Date createdFs;

    public NomCategories() {
    }

    /**
     * Stamps added with the string from Functions.getDateTime() at construction, while the no-arg
     * constructor leaves added null. The int argument is autoboxed, so idInventory is non-null
     * after this constructor.
     */
    public NomCategories(String Name, int idInventory, String idInventoryFb) {
        this.name = Name;
        this.idInventory = idInventory;
        this.idInventoryFb = idInventoryFb;
        this.added = Functions.getDateTime();
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public int getId() {
        return idNomCategory;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public String getIdRemote() {
        return idNomCategoryFb;
    }

    /**
     * Not excluded, unlike the other BaseModel overrides here, so the Firebase mappers treat name
     * as a property through this getter and setName.
     */
    @Override
    public String getName() {
        return name;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public int getExtraInt() {
        // Null-guarded unboxing: a null idInventory gives 0 and an idInventory of 7 gives 7.
        // Returning the field directly would throw NullPointerException when it is null.
        return idInventory == null ? 0 : idInventory;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdNomCategory() {
        return idNomCategory;
    }

    public void setIdNomCategory(int idNomCategory) {
        this.idNomCategory = idNomCategory;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getIdNomCategoryFb() {
        return idNomCategoryFb;
    }

    public void setIdNomCategoryFb(String idNomCategoryFb) {
        this.idNomCategoryFb = idNomCategoryFb;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    /**
     * Excluded from both Firebase mappers, so only idInventoryFb represents the inventory link
     * there. The returned Integer may be null.
     */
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
