/*
 * Pairs a numeric field type id with its name. Both are stored as given and can be replaced
 * through the setters.
 */
package ro.telnera.inventory.data.model.others;

public class NomFieldTypes {

    private int idFieldType;
    private String fieldTypeName;

    public NomFieldTypes(int idFieldType, String fieldTypeName) {
        this.idFieldType = idFieldType;
        this.fieldTypeName = fieldTypeName;
    }

    public int getIdFieldType() {
        return idFieldType;
    }

    public void setIdFieldType(int idFieldType) {
        this.idFieldType = idFieldType;
    }

    public String getFieldTypeName() {
        return fieldTypeName;
    }

    public void setFieldTypeName(String fieldTypeName) {
        this.fieldTypeName = fieldTypeName;
    }
}
