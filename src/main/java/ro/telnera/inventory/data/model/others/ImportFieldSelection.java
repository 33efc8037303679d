/*
 * Mutable choice of a target field for import: a non-null ImportFieldType plus a field id, where a
 * null or empty id counts as empty. The no-argument constructor and empty() both give SYSTEM with
 * "".
 */
package ro.telnera.inventory.data.model.others;

import java.util.Objects;

public class ImportFieldSelection {
    private ImportFieldType type;
    private String fieldId;

    public ImportFieldSelection() {
        this.type = ImportFieldType.SYSTEM;
        this.fieldId = "";
    }

    public ImportFieldSelection(ImportFieldType type, String fieldId) {
        // The type must be non-null or requireNonNull throws; fieldId may be null, which isEmpty
        // treats as empty.
        this.type = Objects.requireNonNull(type);
        this.fieldId = fieldId;
    }

    public static ImportFieldSelection empty() {
        return new ImportFieldSelection(ImportFieldType.SYSTEM, "");
    }

    public boolean isEmpty() {
        return fieldId == null || fieldId.isEmpty();
    }

    public ImportFieldType getType() {
        return type;
    }

    public void setType(ImportFieldType type) {
        this.type = Objects.requireNonNull(type);
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    /**
     * Any two empty selections match whatever their types, e.g. SYSTEM "" and PRODUCT_CUSTOM null.
     * Otherwise the types and ids must both be equal, so an empty selection never matches a
     * non-empty one; other must be non-null.
     */
    public boolean matches(ImportFieldSelection other) {
        if (isEmpty() && other.isEmpty()) {
            return true;
        }
        if (type != other.type) {
            return false;
        }
        if (fieldId == null) {
            return other.fieldId == null;
        }
        return fieldId.equals(other.fieldId);
    }
}
