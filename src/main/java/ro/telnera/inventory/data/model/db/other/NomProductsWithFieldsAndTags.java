/*
 * Product record carrying both its field value and tag value lists. Each list is excluded from
 * both Firebase mappers and marked @Expose(serialize = false), so a Gson that honours Expose fills
 * it when reading JSON but leaves it out when writing. Both lists are null until their setters
 * run.
 */
package ro.telnera.inventory.data.model.db.other;

import com.google.firebase.database.Exclude;
import com.google.gson.annotations.Expose;

import java.util.List;

import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.LProductTag;
import ro.telnera.inventory.data.model.db.NomProducts;

public class NomProductsWithFieldsAndTags extends NomProducts {
    @Exclude
    @com.google.firebase.firestore.Exclude
    @Expose(serialize = false)
    private List<LProductField> fieldValues;

    @Exclude
    @com.google.firebase.firestore.Exclude
    @Expose(serialize = false)
    private List<LProductTag> tagValues;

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

    @Exclude
    @com.google.firebase.firestore.Exclude
    public List<LProductTag> getTagValues() {
        return tagValues;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public void setTagValues(List<LProductTag> tagValues) {
        this.tagValues = tagValues;
    }
}
