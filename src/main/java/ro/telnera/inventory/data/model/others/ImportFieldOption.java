/*
 * Pairs a non-null display label with a non-null ImportFieldSelection; the three-argument
 * constructor builds that selection from a type and a field id.
 */
package ro.telnera.inventory.data.model.others;

import java.util.Objects;

public class ImportFieldOption {
    private final String displayName;
    private final ImportFieldSelection selection;

    public ImportFieldOption(String displayName, ImportFieldType type, String fieldId) {
        this(displayName, new ImportFieldSelection(type, fieldId));
    }

    public ImportFieldOption(String displayName, ImportFieldSelection selection) {
        this.displayName = Objects.requireNonNull(displayName);
        this.selection = Objects.requireNonNull(selection);
    }

    public String getDisplayName() {
        return displayName;
    }

    public ImportFieldSelection getSelection() {
        return selection;
    }

    /**
     * Returns a fresh selection with the same type and field id, so a caller can change it without
     * touching this option's own selection, which getSelection hands out shared.
     */
    public ImportFieldSelection copySelection() {
        return new ImportFieldSelection(selection.getType(), selection.getFieldId());
    }
}
