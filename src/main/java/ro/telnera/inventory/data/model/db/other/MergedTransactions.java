/*
 * Plain holder for one group of transactions folded into a single row: a count, a total, product
 * and location keys in both int and string form, user names, and the related tags and fields. With
 * only getters, setters and an empty constructor, all grouping and summing happens in whatever
 * code fills it.
 */
package ro.telnera.inventory.data.model.db.other;

import com.google.gson.annotations.Expose;

import java.util.List;

import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LOperationTag;

/**
 * Represents merged transactions, a group-by transaction list including aggregation functions such as sum, etc
 */

public class MergedTransactions {

    /**
     * The numeric keys, the count and the total start at zero, so an object that was never filled
     * reads as zero, not as missing.
     */
    private int IdDOperationHistory = 0;
    private int NumOfTransactions = 0;
    private int IdProduct = 0;
    private int IdLocation = 0;

    /**
     * String forms of the product and location keys; unlike the ints, they stay null until set.
     */
    private String IdProductFb;
    private String IdLocationFb;

    private String UserNamesStr; // this is the names of users who worked on this transaction group
    private double TotalGroup = 0;

    /**
     * With serialize set to false, a Gson built to honour Expose leaves tags out of the JSON it
     * writes but can still read them in; fields below works the same way.
     */
    @Expose(serialize = false)
    private List<LOperationTag> tags;

    @Expose(serialize = false)
    private List<LOperationField> fields;

    public MergedTransactions() {
    }

    public double getTotalGroup() {
        return TotalGroup;
    }

    public void setTotalGroup(double totalGroup) {
        TotalGroup = totalGroup;
    }

    public int getNumOfTransactions() {
        return NumOfTransactions;
    }

    public void setNumOfTransactions(int numOfTransactions) {
        NumOfTransactions = numOfTransactions;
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

    /**
     * The same list reference is stored and returned, never copied, so edits made through a
     * caller's list show up here.
     */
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
