/*
 * Stores the string value of one field for one product, holding the product and field ids as
 * strings; the full constructor takes value, product id and field id in that order.
 */
package ro.telnera.inventory.ORM;

public class LProductField {
    String Value;
    String IdProductFb;
    String IdFieldFb;

    public LProductField() { }
    public LProductField(String Value, String IdProductFb, String IdFieldFb)
    {
        this.Value=Value;
        this.IdProductFb=IdProductFb;
        this.IdFieldFb=IdFieldFb;

    }

    public String getValue() {
        return this.Value;
    }
    public String getIdProductFb()
    {
        return  this.IdProductFb;
    }

    public String getIdFieldFb()
    {
        return  this.IdFieldFb;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }
    public void setIdProductFb(String IdProductFb)
    {
        this.IdProductFb=IdProductFb;
    }
    public  void setIdFieldFb(String IdFieldFb){
        this.IdFieldFb=IdFieldFb;
    }
}
