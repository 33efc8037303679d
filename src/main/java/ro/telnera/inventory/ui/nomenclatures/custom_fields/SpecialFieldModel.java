/*
 * One row of the special-fields list: a name, a description and the special field type it adds.
 */
package ro.telnera.inventory.ui.nomenclatures.custom_fields;

public class SpecialFieldModel {

    private String name;
    private String description;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(int type) {
        this.type = type;
    }
}
