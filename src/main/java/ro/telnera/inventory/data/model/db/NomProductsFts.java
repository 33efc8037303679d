/*
 * Holds only a product's sku, numericSKU and shortName, all marked @Expose, with shortName
 * starting empty and the other two null. Unlike the other models here, it does not extend
 * BaseModel and carries no ids, timestamps or Firebase annotations.
 */
package ro.telnera.inventory.data.model.db;

import com.google.gson.annotations.Expose;

public class NomProductsFts {
    @Expose
    private String sku;

    @Expose
    private String numericSKU;

    @Expose
    private String shortName = "";

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getNumericSKU() {
        return numericSKU;
    }

    public void setNumericSKU(String numericSKU) {
        this.numericSKU = numericSKU;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
