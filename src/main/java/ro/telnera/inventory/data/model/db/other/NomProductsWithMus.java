/*
 * Adds two plain name strings, muName and muBatchName, to a product record; they have no
 * annotations and are null until set.
 */
package ro.telnera.inventory.data.model.db.other;

import ro.telnera.inventory.data.model.db.NomProducts;

public class NomProductsWithMus extends NomProducts {

    private String muName;
    private String muBatchName;

    public String getMuName() {
        return muName;
    }

    public void setMuName(String muName) {
        this.muName = muName;
    }

    public String getMuBatchName() {
        return muBatchName;
    }

    public void setMuBatchName(String muBatchName) {
        this.muBatchName = muBatchName;
    }
}
