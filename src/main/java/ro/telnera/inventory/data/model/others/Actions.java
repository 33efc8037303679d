/*
 * Action record stored in Firebase. The constructors fill the inventory id, record id, table,
 * type, notExec list and optional resource, and stamp created with the Realtime Database
 * server-time placeholder. Firestore fills createdFs itself through @ServerTimestamp. The Exclude
 * annotations keep each store's fields apart: getIdActionFb is excluded from both stores,
 * getCreatedFs from the Realtime Database and getCreated from Firestore. After a read, created
 * holds the server's Long, which getCreatedTimestamp exposes.
 */
package ro.telnera.inventory.data.model.others;

import com.google.firebase.database.ServerValue;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;
import java.util.List;

public class Actions {

    @ServerTimestamp
    private Date createdFs;

    private String idInventoryFb;
    private String idActionFb;
    private List<String> notExec;//needed in rtdb same as in fs

    private String id;
    private String table;//DProductOp, NomProduct, NomCat ...
    private String type;
    private Object created;
    private String resource;

    /**
     * The Firebase mappers need this no-argument constructor to build instances when reading
     * records.
     */
    public Actions() {
    }

    public Actions(String idInventoryFb, String id, String table, String type, List<String> notExec) {
        this.idInventoryFb = idInventoryFb;
        this.notExec = notExec;
        this.id = id;
        this.table = table;
        this.type = type;
        // The Realtime Database server replaces this placeholder with its own time on write, so
        // created is not a Long until the record is read back.
        this.created = ServerValue.TIMESTAMP;
    }

    public Actions(String idInventoryFb, String id, String table, String type, List<String> notExec, String resource) {
        this.idInventoryFb = idInventoryFb;
        this.id = id;
        this.table = table;
        this.type = type;
        this.resource = resource;
        this.notExec = notExec;
        this.created = ServerValue.TIMESTAMP;
    }

    public String getId() {
        return this.id;
    }

    public String getTable() {
        return this.table;
    }

    public String getType() {
        return this.type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Exclude
    public Object getCreated() {
        return this.created;
    }

    public String getIdInventoryFb() {
        return idInventoryFb;
    }

    public void setIdInventoryFb(String idInventoryFb) {
        this.idInventoryFb = idInventoryFb;
    }

    public void setCreated(Object created) {
        this.created = created;
    }

    @Exclude
    public Long getCreatedTimestamp() {
        // Before a read, created is still the placeholder, so this returns null. After a read that
        // stored 1500L, it returns 1500.
        if (this.created instanceof Long)
            return ((Long) this.created).longValue();
        else
            return null;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    @com.google.firebase.database.Exclude
    @Exclude
    public String getIdActionFb() {
        return idActionFb;
    }

    public void setIdActionFb(String idActionFb) {
        this.idActionFb = idActionFb;
    }

    @com.google.firebase.database.Exclude
    public Date getCreatedFs() {
        return createdFs;
    }

    public void setCreatedFs(Date createdFs) {
        this.createdFs = createdFs;
    }

    public List<String> getNotExec() {
        return notExec;
    }

    public void setNotExec(List<String> notExec) {
        this.notExec = notExec;
    }


}
