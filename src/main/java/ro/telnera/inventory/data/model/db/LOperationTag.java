/*
 * Link row joining an operation to a tag, with an added string. Each end has a local int id and a
 * remote string id. Only added and the two remote ids are @Expose, and the getters for the local
 * ids and the row's own remote id are excluded from both Firebase mappers. The constructors differ
 * in what they fill: the int form leaves added null, while the three-String form sets added but
 * leaves the local ids at 0.
 */
package ro.telnera.inventory.data.model.db;

import com.google.firebase.database.Exclude;
import com.google.gson.annotations.Expose;

import ro.telnera.inventory.data.model.others.BaseModel;

public class LOperationTag extends BaseModel {

    //many to many table - Operation has many Tags, one Tag is part in many Operations
    @Expose
    private String added;

    //relationship
    private int idOperation;
    private int idTag;
    @Expose
    private String idOperationFb;
    @Expose
    private String idTagFb;

    //other
    private int idLOperationTag;
    /**
     * The row's own remote id starts as an empty string, so getIdRemote returns a non-null value
     * until it is set.
     */
    private String idLOperationTagFb = "";


    /**
     * Gives both remote link ids empty-string defaults and leaves added null and every int id at
     * 0.
     */
    public LOperationTag() {
        this.idOperationFb = "";
        this.idTagFb = "";
    }

    /**
     * Leaves added null, unlike the three-String constructor, so a default Gson skips that key
     * until setAdded is called.
     */
    public LOperationTag(int IdOperation, String IdOperationFb, int IdTag, String IdTagFb) {
        this.idOperation = IdOperation;
        this.idTag = IdTag;
        this.idOperationFb = IdOperationFb;
        this.idTagFb = IdTagFb;
    }

    /**
     * Remote-only form: idOperation and idTag stay 0, and the row's own ids keep their defaults.
     */
    public LOperationTag(String Added, String IdOperationFb, String IdTagFb) {
        this.added = Added;
        this.idOperationFb = IdOperationFb;
        this.idTagFb = IdTagFb;
    }

    public String getAdded() {
        return added;
    }

    public String getIdOperationFb() {
        return idOperationFb;
    }

    public String getIdTagFb() {
        return idTagFb;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public void setIdOperationFb(String idOperationFb) {
        this.idOperationFb = idOperationFb;
    }

    public void setIdTagFb(String IdTagFb) {
        this.idTagFb = IdTagFb;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdLOperationTag() {
        return idLOperationTag;
    }

    public void setIdLOperationTag(int idLOperationTag) {
        this.idLOperationTag = idLOperationTag;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdOperation() {
        return idOperation;
    }

    public void setIdOperation(int idOperation) {
        this.idOperation = idOperation;
    }

    /**
     * Excluded from both Firebase mappers, so only idTagFb represents the tag there; setIdTag is
     * not excluded.
     */
    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdTag() {
        return idTag;
    }

    public void setIdTag(int idTag) {
        this.idTag = idTag;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getIdLOperationTagFb() {
        return idLOperationTagFb;
    }

    public void setIdLOperationTagFb(String idLOperationTagFb) {
        this.idLOperationTagFb = idLOperationTagFb;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public int getId() {
        return idLOperationTag;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Override
    public String getIdRemote() {
        return idLOperationTagFb;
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
