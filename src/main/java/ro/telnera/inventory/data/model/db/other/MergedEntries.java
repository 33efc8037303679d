/*
 * Plain holder for one merged group of operation entries: product and location by local and remote
 * ids, one operation history id, a group total, an entry count, joined user names and the tag and
 * field lists. It has no Firebase annotations and computes nothing; every value arrives through
 * setters. For Gson, only the two lists carry @Expose(serialize = false), so a Gson that honours
 * Expose reads them from JSON but never writes them, and skips the unannotated fields both ways.
 */
package ro.telnera.inventory.data.model.db.other;

import com.google.gson.annotations.Expose;

import java.util.List;

import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LOperationTag;

public class MergedEntries {
    private int IdDOperationHistory;
    private int IdProduct;
    private int IdLocation;
    private String IdLocationFb;
    private String IdProductFb;
    /**
     * Both default to zero and are set independently; nothing here ties NumOfEntries to the size
     * of the lists or TotalGroup to their contents.
     */
    private double TotalGroup;
    private int NumOfEntries;
    /**
     * A single joined string rather than a list; it is null until setUserNamesStr is called.
     */
    private String UserNamesStr;
    @Expose(serialize = false)
    private List<LOperationTag> tags;
    @Expose(serialize = false)
    private List<LOperationField> fields;

    public double getTotalGroup() {
        return TotalGroup;
    }

    public void setTotalGroup(double totalGroup) {
        TotalGroup = totalGroup;
    }

    public int getNumOfEntries() {
        return NumOfEntries;
    }

    public void setNumOfEntries(int numOfEntries) {
        NumOfEntries = numOfEntries;
    }

    public int getIdProduct() {
        return IdProduct;
    }

    public void setIdProduct(int idProduct) {
        IdProduct = idProduct;
    }

    public int getIdLocation() {
        return IdLocation;
    }

    public void setIdLocation(int idLocation) {
        IdLocation = idLocation;
    }

    public List<LOperationTag> getTags() {
        return tags;
    }

    public void setTags(List<LOperationTag> tags) {
        this.tags = tags;
    }

    public List<LOperationField> getFields() {
        return fields;
    }

    public void setFields(List<LOperationField> fields) {
        this.fields = fields;
    }

    public int getIdDOperationHistory() {
        return IdDOperationHistory;
    }

    public void setIdDOperationHistory(int idDOperationHistory) {
        IdDOperationHistory = idDOperationHistory;
    }

    public String getUserNamesStr() {
        return UserNamesStr;
    }

    public void setUserNamesStr(String userNamesStr) {
        UserNamesStr = userNamesStr;
    }

    public String getIdProductFb() {
        return IdProductFb;
    }

    public void setIdProductFb(String idProductFb) {
        IdProductFb = idProductFb;
    }

    public String getIdLocationFb() {
        return IdLocationFb;
    }

    public void setIdLocationFb(String idLocationFb) {
        IdLocationFb = idLocationFb;
    }
}
