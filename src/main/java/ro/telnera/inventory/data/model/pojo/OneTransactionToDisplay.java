package ro.telnera.inventory.data.model.pojo;

import ro.telnera.inventory.data.model.db.DOperationsHistory;

/**
 * One row of DOperationsHistoryDao.getLastTransactions: the transaction's own columns plus the
 * product, location and unit names joined to it.
 */
public class OneTransactionToDisplay extends DOperationsHistory {

    private String productName;
    private String sku;
    private String barcode;
    private String locationName;
    private String muName;

    public OneTransactionToDisplay() {
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * The first of product name, SKU and barcode that is not empty; null when none is.
     */
    public String getProductNameOrSkuOrBarcode() {
        if (productName != null && !productName.isEmpty()) {
            return productName;
        }
        if (sku != null && !sku.isEmpty()) {
            return sku;
        }
        if (barcode != null && !barcode.isEmpty()) {
            return barcode;
        }
        return null;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getMuName() {
        return muName;
    }

    public void setMuName(String muName) {
        this.muName = muName;
    }
}
