/*
 * Immutable pair of a field name and an int field type, built once and read through its two
 * getters.
 */
package ro.telnera.inventory.ui.nomenclatures.custom_fields;

public class SuggestedFieldItem {

    private final String name;
    private final int fieldType;

    public SuggestedFieldItem(String name, int fieldType) {
        this.name = name;
        this.fieldType = fieldType;
    }

    public String getName() {
        return name;
    }

    public int getFieldType() {
        return fieldType;
    }
}
