/*
 * Mutable set of choices for duplicating an inventory: one flag per kind of data to copy, all true
 * by default, plus a new inventory name that starts empty. Copying transactions depends on copying
 * products. areProductsRequired reports when that rule is broken, and ensureDependencies repairs
 * it.
 */
package ro.telnera.inventory.data.model.others;

public class InventoryDuplicationOptions {
    private boolean copyProducts = true;
    private boolean copyLocations = true;
    private boolean copyMeasurementUnits = true;
    private boolean copyTags = true;
    private boolean copyCategories = true;
    private boolean copyProductFields = true;
    private boolean copyTransactionFields = true;
    private boolean copyTransactions = true;
    private String inventoryName = "";

    /**
     * Same result as the no-argument constructor, since every flag already defaults to true.
     */
    public static InventoryDuplicationOptions allSelected() {
        return new InventoryDuplicationOptions();
    }

    public boolean isCopyProducts() {
        return copyProducts;
    }

    public void setCopyProducts(boolean copyProducts) {
        this.copyProducts = copyProducts;
    }

    public boolean isCopyLocations() {
        return copyLocations;
    }

    public void setCopyLocations(boolean copyLocations) {
        this.copyLocations = copyLocations;
    }

    public boolean isCopyMeasurementUnits() {
        return copyMeasurementUnits;
    }

    public void setCopyMeasurementUnits(boolean copyMeasurementUnits) {
        this.copyMeasurementUnits = copyMeasurementUnits;
    }

    public boolean isCopyTags() {
        return copyTags;
    }

    public void setCopyTags(boolean copyTags) {
        this.copyTags = copyTags;
    }

    public boolean isCopyCategories() {
        return copyCategories;
    }

    public void setCopyCategories(boolean copyCategories) {
        this.copyCategories = copyCategories;
    }

    public boolean isCopyProductFields() {
        return copyProductFields;
    }

    public void setCopyProductFields(boolean copyProductFields) {
        this.copyProductFields = copyProductFields;
    }

    public boolean isCopyTransactionFields() {
        return copyTransactionFields;
    }

    public void setCopyTransactionFields(boolean copyTransactionFields) {
        this.copyTransactionFields = copyTransactionFields;
    }

    public boolean isCopyTransactions() {
        return copyTransactions;
    }

    public void setCopyTransactions(boolean copyTransactions) {
        this.copyTransactions = copyTransactions;
    }

    public String getInventoryName() {
        return inventoryName;
    }

    public void setInventoryName(String inventoryName) {
        this.inventoryName = inventoryName;
    }

    /**
     * True only when copyTransactions is true and copyProducts is false; check it before
     * ensureDependencies, because afterwards it is always false.
     */
    public boolean areProductsRequired() {
        return copyTransactions && !copyProducts;
    }

    /**
     * Turns copyProducts on when transactions are copied without products and leaves every other
     * flag alone; e.g. transactions true with products false becomes products true. Returns this
     * so calls can be chained.
     */
    public InventoryDuplicationOptions ensureDependencies() {
        if ((copyTransactions && !copyProducts)) {
            copyProducts = true;
        }
        return this;
    }
}
