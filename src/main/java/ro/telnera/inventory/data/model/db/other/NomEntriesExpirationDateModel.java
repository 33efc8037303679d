/*
 * Flat row describing a product's expiration status: its id, name, barcode and sku, useful life,
 * expiration type, alert thresholds and the stock tied to one expiration-or-production date. The
 * class only stores values through getters and setters, with no annotations and no computation, so
 * the meaning of each number and the alert decision belong to the code that fills and reads it.
 */
package ro.telnera.inventory.data.model.db.other;

public class NomEntriesExpirationDateModel {
    private int IdNomProduct;
    private String ProductName;
    /**
     * Useful life and expiration type are unchecked ints; the units and codes they use are set
     * where the object is filled, and both read 0 if never set.
     */
    private int UsefulLife;
    private int ExpirationType;
    /**
     * A percentage threshold and a day threshold are kept side by side, as a float and an int;
     * both default to 0 when not set.
     */
    private float AlertPercentage;
    private int AlertDays;
    /**
     * The explicit 0 matches the int default, so the value stays 0 unless setAlertDaysGeneral is
     * called.
     */
    private int AlertDaysGeneral = 0;
    /**
     * Held as text with no parsing or format check, so any string set here is returned unchanged.
     */
    private String ExpirationOrProductionDate;
    /**
     * A float, so fractional quantities fit, but integers above 2^24 lose precision, for example
     * 16777217 is stored as 16777216.
     */
    private float StockByExpirationDate;
    private String Barcode;
    private String Sku;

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
