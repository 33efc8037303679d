/*
 * Product record carrying the list of its field values. The list field and both accessors are
 * excluded from both Firebase mappers, so it is not mapped with the product, and it is null until
 * setFieldValues runs.
 */
package ro.telnera.inventory.data.model.db.other;

import com.google.firebase.database.Exclude;

import java.util.List;

import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.NomProducts;

public class NomProductsWithFields extends NomProducts {
    @Exclude
    @com.google.firebase.firestore.Exclude
    private List<LProductField> fieldValues;

    @Exclude
    @com.google.firebase.firestore.Exclude
    public List<LProductField> getFieldValues() {
        return fieldValues;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public void setFieldValues(List<LProductField> fieldValues) {
        this.fieldValues = fieldValues;
    }
}
