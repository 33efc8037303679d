/*
 * Extends NomProducts with a product's field values, category name, mu name, batch mu name and a
 * counted quantity, each held as a plain field behind a getter and setter with no logic. The list
 * and names start null; Counted starts at 0.0.
 */
package ro.telnera.inventory.ui.exports._model;

import java.util.List;

import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.NomProducts;

public class NomProductsExportModel extends NomProducts {

    private List<LProductField> fieldValues;
    private String categoryName;
    private String muName;
    /**
     * The capitalized name is used as it stands; setCounted assigns it without this. because its
     * parameter is the lowercase counted, so the two names do not clash.
     */
    private double Counted;
    private String batchMuName;

    public List<LProductField> getFieldValues() {
        return fieldValues;
    }

    public void setFieldValues(List<LProductField> fieldValues) {
        this.fieldValues = fieldValues;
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

    public double getCounted() {
        return Counted;
    }

    public void setCounted(double counted) {
        Counted = counted;
    }

    public String getBatchMuName() {
        return batchMuName;
    }

    public void setBatchMuName(String batchMuName) {
        this.batchMuName = batchMuName;
    }
}
