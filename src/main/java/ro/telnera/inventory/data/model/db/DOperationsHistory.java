/*
 * Represents one history entry for an operation on a product at a location: operation text,
 * factor, total, status, type, last user and added/modified strings. Each entry has two
 * identities: local int ids for the entry, product and location, and remote string ids. Getters
 * for the local ids, the remote entry id and addedLocally are marked excluded for both the
 * Firebase Realtime Database and Firestore mappers. Fields marked @Expose are the ones a Gson
 * instance that requires that annotation will write. The BaseModel overrides map getId,
 * getIdRemote and getName to the entry id, the remote entry id and the operation text.
 */
package ro.telnera.inventory.data.model.db;

import com.google.firebase.database.Exclude;
import com.google.firebase.firestore.ServerTimestamp;
import com.google.gson.annotations.Expose;

import java.util.Date;

import ro.telnera.inventory.data.model.others.BaseModel;

public class DOperationsHistory extends BaseModel {

    private int idDOperationHistory;

    @Expose
    private String idProductFb;
    @Expose
    private double factor;
    @Expose
    private double total;

    @Expose
    private String lastUser;
    @Expose
    private String operation;
    @Expose
    private String added;
    @Expose
    private String modified;
    @Expose
    private int status;
    @Expose
    private int operationType;

    private int idProduct;
    private int idLocation;
    @Expose
    private String idLocationFb;
    /**
     * The remote id of this entry starts as an empty string, so getIdRemote returns a non-null
     * value until a setter stores something else.
     */
    private String idDOperationHistoryFb = "";

    private String addedLocally;

    @ServerTimestamp
    private Date createdFs;

    /**
     * Parameter order differs from field order: Operation, Factor, Total, added, Modified, Status,
     * OperationType, LastUser, then the local product and location ids, then their remote ids.
     * Swapping the two ints or the two trailing strings still compiles. The entry's own local and
     * remote ids keep their defaults, 0 and empty.
     */
    public DOperationsHistory(String Operation, double Factor, double Total, String added, String Modified, int Status, int OperationType, String LastUser, int idProduct, int IdLocation, String idProductFb, String IdLocationFb) {
        this.operation = Operation;
        this.factor = Factor;
        this.total = Total;
        this.added = added;
        this.modified = Modified;
        this.status = Status;
        this.lastUser = LastUser;
        this.operationType = OperationType;
        this.idProduct = idProduct;
        this.idLocation = IdLocation;
        this.idProductFb = idProductFb;
        this.idLocationFb = IdLocationFb;
        // Copies added into addedLocally, so the string given at construction is kept even if
        // setAdded later replaces added.
        this.addedLocally = added;
    }

    //EMPTY CONSTRUCTOR FOR FIREBASE
    public DOperationsHistory() {
        // Non-null empty defaults for the two remote ids and the last user; a Firebase document
        // missing these keys leaves these values in place.
        this.idProductFb = "";
        this.idLocationFb = "";
        this.lastUser = "";
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdDOperationHistory() {
        return idDOperationHistory;
    }

    public String getIdProductFb() {
        return idProductFb;
    }

    public String getOperation() {
        return operation;
    }

    public double getFactor() {
        return factor;
    }

    public double getTotal() {
        return total;
    }

    public String getAdded() {
        return added;
    }

    public String getModified() {
        return modified;
    }

    public int getStatus() {
        return status;
    }

    public int getOperationType() {
        return operationType;
    }

    public String getIdLocationFb() {
        return idLocationFb;
    }

    public void setOperation(String Operation) {
        this.operation = Operation;
    }

    public void setFactor(double Factor) {
        this.factor = Factor;
    }

    public void setTotal(double Total) {
        this.total = Total;
    }

    public void setAdded(String Added) {
        this.added = Added;
    }

    public void setModified(String Modified) {
        this.modified = Modified;
    }

    public void setStatus(int Status) {
        this.status = Status;
    }

    public void setOperationType(int OperationType) {
        this.operationType = OperationType;
    }

    public void setIdProductFb(String idProductFb) {
        this.idProductFb = idProductFb;
    }

    public void setIdLocationFb(String idLocationFb) {
        this.idLocationFb = idLocationFb;
    }

    public String getLastUser() {
        return lastUser;
    }

    public void setLastUser(String lastUser) {
        this.lastUser = lastUser;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public void setIdDOperationHistory(int idDOperationHistory) {
        this.idDOperationHistory = idDOperationHistory;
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
    public int getIdLocation() {
        return idLocation;
    }

    public void setIdLocation(int idLocation) {
        this.idLocation = idLocation;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getIdDOperationHistoryFb() {
        return idDOperationHistoryFb;
    }

    public void setIdDOperationHistoryFb(String idDOperationHistoryFb) {
        this.idDOperationHistoryFb = idDOperationHistoryFb;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getAddedLocally() {
        return addedLocally;
    }

    public void setAddedLocally(String addedLocally) {
        this.addedLocally = addedLocally;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public int getId() {
        return idDOperationHistory;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public String getIdRemote() {
        return idDOperationHistoryFb;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public String getName() {
        return operation;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public int getExtraInt() {
        return 0;
    }

    @Override
    public String toString() {
        return "DOperationsHistory{" +
                "idDOperationHistory=" + idDOperationHistory +
                ", idProduct=" + idProduct +
                ", operation='" + operation + '\'' +
                ", factor=" + factor +
                ", total=" + total +
                ", added='" + added + '\'' +
                ", modified='" + modified + '\'' +
                ", status=" + status +
                ", operationType=" + operationType +
                ", idLocation=" + idLocation +
                ", idDOperationHistoryFb='" + idDOperationHistoryFb + '\'' +
                ", idProductFb='" + idProductFb + '\'' +
                ", idLocationFb='" + idLocationFb + '\'' +
                ", lastUser='" + lastUser + '\'' +
                ", addedLocally='" + addedLocally + '\'' +
                ", createdFs=" + createdFs +
                '}';
    }
}
