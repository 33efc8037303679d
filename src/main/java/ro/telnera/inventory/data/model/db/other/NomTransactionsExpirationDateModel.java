/*
 * Flat row holder with one field per value of a query about products and their stock per
 * expiration date. It has only getters and setters and no logic, so what each number means is
 * decided by the code that fills and reads it.
 */
package ro.telnera.inventory.data.model.db.other;

// This class acts as a model for a custom sqlitedb query in which we fetch transactions and their expiration date, and other necessary info

public class NomTransactionsExpirationDateModel {

    /**
     * Fields keep Java defaults (0, 0f, null) until set; AlertDaysGeneral gets an explicit 0,
     * which is the same value.
     */
    private int IdNomProduct;
    private String ProductName;
    private int UsefulLife;
    private int ExpirationType;
    private float AlertPercentage;
    private int AlertDays;
    /**
     * Kept as raw text and never parsed here, so its format is whatever the query returns; one
     * field holds either kind of date.
     */
    private String ExpirationOrProductionDate;
    /**
     * A float, so fractional stock quantities pass through unrounded.
     */
    private float StockByExpirationDate;
    private int AlertDaysGeneral = 0;
    private String Sku;
    private String Barcode;

    public int getIdNomProduct() {
        return IdNomProduct;
    }

    public void setIdNomProduct(int idNomProduct) {
        IdNomProduct = idNomProduct;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public int getUsefulLife() {
        return UsefulLife;
    }

    public void setUsefulLife(int usefulLife) {
        UsefulLife = usefulLife;
    }

    public int getExpirationType() {
        return ExpirationType;
    }

    public void setExpirationType(int expirationType) {
        ExpirationType = expirationType;
    }

    public float getAlertPercentage() {
        return AlertPercentage;
    }

    public void setAlertPercentage(float alertPercentage) {
        AlertPercentage = alertPercentage;
    }

    public int getAlertDays() {
        return AlertDays;
    }

    public void setAlertDays(int alertDays) {
        AlertDays = alertDays;
    }

    public String getExpirationOrProductionDate() {
        return ExpirationOrProductionDate;
    }

    public void setExpirationOrProductionDate(String expirationOrProductionDate) {
        ExpirationOrProductionDate = expirationOrProductionDate;
    }

    public float getStockByExpirationDate() {
        return StockByExpirationDate;
    }

    public void setStockByExpirationDate(float stockByExpirationDate) {
        StockByExpirationDate = stockByExpirationDate;
    }

    public int getAlertDaysGeneral() {
        return AlertDaysGeneral;
    }

    public void setAlertDaysGeneral(int alertDaysGeneral) {
        AlertDaysGeneral = alertDaysGeneral;
    }

    public String getSku() {
        return Sku;
    }

    public void setSku(String sku) {
        Sku = sku;
    }

    public String getBarcode() {
        return Barcode;
    }

    public void setBarcode(String barcode) {
        Barcode = barcode;
    }
}
