/*
 * Extends DOperationsHistory with the extra data an entry row carries. This covers its tags, entry
 * field values and product field values, and name strings for location, product, category and the
 * two mu names. It also holds a SKU, a barcode and a LifePercentage. Every added member is a plain
 * field behind a getter and setter with no logic, so whatever fills a row decides its values, and
 * nothing here checks or derives them. The three lists have no initializer and are null until set.
 */
package ro.telnera.inventory.ui.exports._model;

import java.util.List;

import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LOperationTag;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.others.LifePercentage;

public class NomEntriesExportModel extends DOperationsHistory {

    // associated with each row
    List<LOperationTag> tags;
    /**
     * Package-private, like tags, so classes in this package can read or assign the lists directly
     * without going through the setters.
     */
    List<LOperationField> entryFields;
    List<LProductField> productFields;
    private String locationName;
    private String productSKU;
    private String productBarcode;
    private String productName;
    /**
     * Explicitly null by default; readers must handle a row whose life percentage was never set.
     */
    private LifePercentage productLifePercentage = null;
    private String categoryName;
    private String muName;
    private String batchMuName;

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it changes this row.
     */
    public List<LOperationTag> getTags() {
        return tags;
    }

    public void setTags(List<LOperationTag> tags) {
        this.tags = tags;
    }

    public List<LOperationField> getEntryFields() {
        return entryFields;
    }

    public void setEntryFields(List<LOperationField> entryFields) {
        this.entryFields = entryFields;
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
