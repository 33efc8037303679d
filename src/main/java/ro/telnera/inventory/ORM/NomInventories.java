/*
 * Describes an inventory by name, member name, date, added and modified strings, an integer type
 * and a parent id. Only the seven values the full constructor takes are written when the object is
 * saved to Firebase; the four fields marked @Exclude stay in memory only, so they come back empty
 * after a read.
 */
package ro.telnera.inventory.ORM;

import com.google.firebase.database.Exclude;

public class NomInventories {
    private String Name;
    private String MemberName;
    private String InventoryDate;
    private String Added;
    private String Modified;
    private int Type;
    /**
     * Kept apart from IdParentFb below: this one is stored, while IdParentFb is excluded from what
     * is written.
     */
    private String IdParent;

    @Exclude
    private String IdNomInventory;
    @Exclude
    private int Status;

    @Exclude
    private String IdNomInventoryFb;
    @Exclude
    private String IdParentFb;


    // Default constructor required for DataSnapshot
    public NomInventories() {}

    /**
     * Leaves the four excluded values at null, or zero for Status, so callers set them afterwards
     * through their setters.
     */
    public NomInventories(String Name, String MemberName, String InventoryDate, String Added, String Modified, int Type, String IdParent) {
        this.Name = Name;
        this.MemberName = MemberName;
        this.InventoryDate=InventoryDate;
        this.Added = Added;
        this.Modified = Modified;
        this.Type = Type;
        this.IdParent = IdParent;
    }

    public String getName() {
        return Name;
    }

    public String getMemberName() {
        return MemberName;
    }

    public String getInventoryDate() {
        return InventoryDate;
    }

    public String getAdded() {
        return Added;
    }

    public String getModified() {
        return Modified;
    }

    public int getType() {
        return Type;
    }

    public String getIdParent() {
        return IdParent;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setMemberName(String MemberName) {
        this.MemberName = MemberName;
    }

    public void setInventoryDate(String InventoryDate) {
        this.InventoryDate = InventoryDate;
    }

    public void setAdded(String Added) {
        this.Added = Added;
    }

    public void setModified(String Modified) {
        this.Modified = Modified;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public void setIdParent(String IdParent) {
        this.IdParent = IdParent;
    }



    @Exclude
    public String getIdNomInventory() {
        return IdNomInventory;
    }

    public void setIdNomInventory(String idNomInventory) {
        IdNomInventory = idNomInventory;
    }

    @Exclude
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Exclude
    public String getIdNomInventoryFb() {
        return IdNomInventoryFb;
    }

    public void setIdNomInventoryFb(String idNomInventoryFb) {
        IdNomInventoryFb = idNomInventoryFb;
    }

    @Exclude
    public String getIdParentFb() {
        return IdParentFb;
    }

    public void setIdParentFb(String idParentFb) {
        IdParentFb = idParentFb;
    }
}
