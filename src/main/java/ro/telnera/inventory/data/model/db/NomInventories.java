/*
 * Describes one inventory, with a local integer id and a string remote id, plus a parent link kept
 * in both forms. The first constructor creates a new, active inventory. The second rebuilds one
 * from known values and also sets the parent. BaseModel callers see the local id, the remote id
 * and the name, while getExtraInt is fixed at 0. Several values are marked @Expose for Gson but
 * have their getters excluded, so they appear in Gson output yet not in what the Firebase mappers
 * write: status and modified are the main ones.
 */
package ro.telnera.inventory.data.model.db;

import com.google.firebase.database.Exclude;
import com.google.firebase.firestore.ServerTimestamp;
import com.google.gson.annotations.Expose;

import java.util.Date;

import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.utils.Functions;

public class NomInventories extends BaseModel {

    private int idNomInventory;
    @Expose
    private String name;
    @Expose
    private String inventoryDate;
    @Expose
    private int type;
    @Expose
    private String added;
    @Expose
    private String modified;
    @Expose
    private int status;
    @Expose
    private String memberName;

    /**
     * Remote id of this inventory. It starts empty and is excluded from the Firebase mappers
     * through getIdNomInventoryFb.
     */
    private String idNomInventoryFb = "";
    /**
     * Remote parent id. It is the only parent link that both Gson and the Firebase mappers write.
     */
    @Expose
    private String idParentFb = "";
    /**
     * Local parent id. It is null unless the seven-argument constructor or setIdParent sets it,
     * and its getter is excluded, so it stays local.
     */
    private Integer idParent = null;

    @ServerTimestamp
    private Date createdFs;
    private int productCount;

    public NomInventories() {

    }

    /**
     * Creates a new inventory: added and modified share one timestamp from Functions.getDateTime,
     * and status starts at 1.
     */
    public NomInventories(String Name, String InventoryDate, int type) {
        name = Name;
        inventoryDate = InventoryDate;
        this.type = type;

        added = Functions.getDateTime();
        modified = added;
        status = 1;
    }

    /**
     * Rebuilds an inventory from stored values. status is not set here and stays 0, and the int
     * idParent is boxed into the Integer field.
     */
    public NomInventories(String name, String memberName, String inventoryDate, String added, String modified, int type, int idParent) {
        this.name = name;
        this.memberName = memberName;
        this.inventoryDate = inventoryDate;
        this.added = added;
        this.modified = modified;
        this.type = type;
        this.idParent = idParent;
    }

    @Override
    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getId() {
        return idNomInventory;
    }

    @Override
    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getIdRemote() {
        return idNomInventoryFb;
    }

    @Override
    public String getName() {
        return name;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdNomInventory() {
        return idNomInventory;
    }

    public void setIdNomInventory(int idNomInventory) {
        this.idNomInventory = idNomInventory;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getIdNomInventoryFb() {
        return idNomInventoryFb;
    }

    public void setIdNomInventoryFb(String idNomInventoryFb) {
        this.idNomInventoryFb = idNomInventoryFb;
    }

    public String getIdParentFb() {
        return idParentFb;
    }

    public void setIdParentFb(String idParentFb) {
        this.idParentFb = idParentFb;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getInventoryDate() {
        return inventoryDate;
    }

    public void setInventoryDate(String inventoryDate) {
        this.inventoryDate = inventoryDate;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    /**
     * Same split as status: Gson writes modified, but the Firebase mappers skip it.
     */
    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public Integer getIdParent() {
        return idParent;
    }

    public void setIdParent(Integer idParent) {
        this.idParent = idParent;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    /**
     * Inventories carry no extra integer, so BaseModel callers always get 0.
     */
    @Override
    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getExtraInt() {
        return 0;
    }
}
