/*
 * Holds one on/off flag for each of eight import columns: SKU, name, barcode, mu, category, book
 * value or price, mu alt and factor. Flags are read and written through plain getters and setters,
 * with no checks and no link between flags.
 */
package ro.telnera.inventory.data.model.others;

public class ImportSelectedFields {
    private boolean skuSelected;
    private boolean nameSelected;
    private boolean barcodeSelected;
    private boolean muSelected;
    private boolean categorySelected;
    /**
     * One flag covers both book value and price. The class does not record which of the two
     * applies.
     */
    private boolean bookValueOrPriceSelected;
    private boolean muAltSelected;
    private boolean factorSelected;

    /**
     * Starts with every flag false, so a new instance reports no column selected until a setter
     * turns one on. The explicit assignments repeat Java's default for boolean fields.
     */
    public ImportSelectedFields() {
        skuSelected = false;
        nameSelected = false;
        barcodeSelected = false;
        muSelected = false;
        categorySelected = false;
        bookValueOrPriceSelected = false;
        muAltSelected = false;
        factorSelected = false;
    }

    public boolean isSkuSelected() {
        return skuSelected;
    }

    public void setSkuSelected(boolean skuSelected) {
        this.skuSelected = skuSelected;
    }

    public boolean isNameSelected() {
        return nameSelected;
    }

    public void setNameSelected(boolean nameSelected) {
        this.nameSelected = nameSelected;
    }

    public boolean isBarcodeSelected() {
        return barcodeSelected;
    }

    public void setBarcodeSelected(boolean barcodeSelected) {
        this.barcodeSelected = barcodeSelected;
    }

    public boolean isMuSelected() {
        return muSelected;
    }

    public void setMuSelected(boolean muSelected) {
        this.muSelected = muSelected;
    }

    public boolean isCategorySelected() {
        return categorySelected;
    }

    public void setCategorySelected(boolean categorySelected) {
        this.categorySelected = categorySelected;
    }

    public boolean isBookValueOrPriceSelected() {
        return bookValueOrPriceSelected;
    }

    public void setBookValueOrPriceSelected(boolean bookValueOrPriceSelected) {
        this.bookValueOrPriceSelected = bookValueOrPriceSelected;
    }

    public boolean isMuAltSelected() {
        return muAltSelected;
    }

    public void setMuAltSelected(boolean muAltSelected) {
        this.muAltSelected = muAltSelected;
    }

    public boolean isFactorSelected() {
        return factorSelected;
    }

    public void setFactorSelected(boolean factorSelected) {
        this.factorSelected = factorSelected;
    }
}
