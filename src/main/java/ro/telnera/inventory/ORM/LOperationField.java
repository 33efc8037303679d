/*
 * Links an operation to a field with a string value, keyed by the operation id and the field id;
 * the empty constructor and setters let a mapper fill an instance field by field.
 */
package ro.telnera.inventory.ORM;

public class LOperationField {

    String Value;
    String IdOperationFb;
    String IdFieldFb;

    public LOperationField() {
    }

    public LOperationField(String Value, String IdOperationFb, String IdFieldFb)
    {
        this.Value=Value;
        this.IdOperationFb=IdOperationFb;
        this.IdFieldFb=IdFieldFb;

    }

    public String getValue() {
        return this.Value;
    }
    public String getIdOperationFb()
    {
        return  this.IdOperationFb;
    }

    public String getIdFieldFb()
    {
        return  this.IdFieldFb;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }
    public void setIdOperationFb(String IdOperationFb)
    {
        this.IdOperationFb=IdOperationFb;
    }
    public  void setIdFieldFb(String IdFieldFb){
        this.IdFieldFb=IdFieldFb;
    }
}
