/*
 * Extends an operation history row with its tag and field link lists. Both lists are null until
 * their setters run, and their getters are excluded from both Firebase mappers, so the lists are
 * not mapped as properties of the history record.
 */
package ro.telnera.inventory.data.model.db.other;

import com.google.firebase.database.Exclude;

import java.util.List;

import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LOperationTag;

public class DOperationsHistoryWithTagsAndFields extends DOperationsHistory{
    List<LOperationTag> tags;
    List<LOperationField> fields;

    @Exclude
    @com.google.firebase.firestore.Exclude
    public List<LOperationTag> getTags() {
        return tags;
    }

    public void setTags(List<LOperationTag> tags) {
        this.tags = tags;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public List<LOperationField> getFields() {
        return fields;
    }

    public void setFields(List<LOperationField> fields) {
        this.fields = fields;
    }
}
