/*
 * Extends the operations-history record with the data an export row needs. That data is the tags,
 * the operation fields and product fields, and the names of the location, product, category and
 * units. The product life percentage is also held here. Every member is a plain field with a
 * getter and setter. Nothing is checked or derived, so whoever fills the model decides which
 * values are present.
 */
package ro.telnera.inventory.ui.exports._model;

import java.util.List;

import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LOperationTag;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.others.LifePercentage;

public class NomTransactionsExportModel extends DOperationsHistory {

    /**
     * These three lists have package access, so code in the same package can read them without the
     * getters. They stay null until set.
     */
    List<LOperationTag> tags;
    List<LOperationField> transactionFields;
    List<LProductField> productFields;

    private String locationName;
    private String productSKU;
    private String productBarcode;
    private String productName;
    /**
     * This field is null by default, and the other fields are null too until set, so readers must
     * handle a missing value.
     */
    private LifePercentage productLifePercentage = null;
    private String categoryName;
    private String muName;
    private String batchMuName;

    /**
     * The stored list reference is returned as it is. Changes made through it change this model.
     */
    public List<LOperationTag> getTags() {
        return tags;
    }

    public void setTags(List<LOperationTag> tags) {
        this.tags = tags;
    }

    public List<LOperationField> getTransactionFields() {
        return transactionFields;
    }

    public void setTransactionFields(List<LOperationField> transactionFields) {
        this.transactionFields = transactionFields;
    }

    public List<LProductField> getProductFields() {
        return productFields;
    }

    public void setProductFields(List<LProductField> productFields) {
        this.productFields = productFields;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getProductSKU() {
        return productSKU;
    }

    public void setProductSKU(String productSKU) {
        this.productSKU = productSKU;
    }

    public String getProductBarcode() {
        return productBarcode;
    }

    public void setProductBarcode(String productBarcode) {
        this.productBarcode = productBarcode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public LifePercentage getProductLifePercentage() {
        return productLifePercentage;
    }

    public void setProductLifePercentage(LifePercentage productLifePercentage) {
        this.productLifePercentage = productLifePercentage;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getMuName() {
        return muName;
    }

    public void setMuName(String muName) {
        this.muName = muName;
    }

    public String getBatchMuName() {
        return batchMuName;
    }

    public void setBatchMuName(String batchMuName) {
        this.batchMuName = batchMuName;
    }
}
