/*
 * Product record extended with minimum-stock data: the id and name of the field that holds the
 * minimum, the minimum value, the current stock value and the last entry added as text. No
 * comparison between minimum and current stock happens here; the reader decides what falls below
 * the minimum.
 */
package ro.telnera.inventory.data.model.db.other;

import ro.telnera.inventory.data.model.db.NomProducts;

public class NomProductsWithStockAndMinField extends NomProducts {

    private String MinStockFieldName;
    /**
     * Both stock values are floats defaulting to 0, so a product whose setters were never called
     * reads as a minimum of 0 and a current stock of 0.
     */
    private float MinStockValue;
    private float CurrentStockValue;
    private String LastEntryAdded;
    private int MinStockFieldId;

    public String getMinStockFieldName() {
        return MinStockFieldName;
    }

    public void setMinStockFieldName(String minStockFieldName) {
        MinStockFieldName = minStockFieldName;
    }

    public float getMinStockValue() {
        return MinStockValue;
    }

    public void setMinStockValue(float minStockValue) {
        MinStockValue = minStockValue;
    }

    public float getCurrentStockValue() {
        return CurrentStockValue;
    }

    public void setCurrentStockValue(float currentStockValue) {
        CurrentStockValue = currentStockValue;
    }

    public String getLastEntryAdded() {
        return LastEntryAdded;
    }

    public void setLastEntryAdded(String lastEntryAdded) {
        LastEntryAdded = lastEntryAdded;
    }

    public int getMinStockFieldId() {
        return MinStockFieldId;
    }

    public void setMinStockFieldId(int minStockFieldId) {
        MinStockFieldId = minStockFieldId;
    }
}
