/*
 * Operation history row enriched for grouped display: besides the tag and field lists it carries
 * the fields and tags as single strings, a group total and an entry count. Only the two list
 * getters are excluded from the Firebase mappers; the string and numeric getters are not. The
 * class computes nothing itself, so every value must be filled in through the setters by whoever
 * builds the group.
 */
package ro.telnera.inventory.data.model.db.other;

import com.google.firebase.database.Exclude;

import java.util.List;

import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LOperationTag;

public class DOperationsHistoryWithTagsAndFieldsAndMergedGroup extends DOperationsHistory{
    List<LOperationTag> tags;
    List<LOperationField> fields;
    private String FieldsStr;
    private String TagsStr;
    /**
     * TotalGroup and NumOfEntries default to 0.0 and 0, so an object whose setters were never
     * called reads as an empty group; nothing keeps them consistent with the lists.
     */
    private double TotalGroup;
    private int NumOfEntries;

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

    public String getFieldsStr() {
        return FieldsStr;
    }

    public void setFieldsStr(String fieldsStr) {
        FieldsStr = fieldsStr;
    }

    public String getTagsStr() {
        return TagsStr;
    }

    public void setTagsStr(String tagsStr) {
        TagsStr = tagsStr;
    }

    public int getNumOfEntries() {
        return NumOfEntries;
    }

    public void setNumOfEntries(int numOfEntries) {
        NumOfEntries = numOfEntries;
    }

    public double getTotalGroup() {
        return TotalGroup;
    }

    public void setTotalGroup(double totalGroup) {
        TotalGroup = totalGroup;
    }
}
