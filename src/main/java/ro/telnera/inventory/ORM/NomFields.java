/*
 * Describes a named field definition belonging to an inventory, with an integer type, an added
 * string and the inventory id. Only Name is private; the other three fields are package-visible,
 * so classes in this package can read them without the getters.
 */
package ro.telnera.inventory.ORM;

public class NomFields {
    private String Name;
    int IdType;
    String Added;
    String IdInventoryFb;

    public NomFields() { }
    public NomFields(String Name, int IdType, String Added,String IdInventoryFb)
    {
        this.Name=Name;
        this.IdType=IdType;
        this.Added=Added;
        this.IdInventoryFb=IdInventoryFb;
    }

    public String getName() {
        return this.Name;
    }

    public int getIdType() {
        return this.IdType;
    }

    public  String getAdded(){
        return this.Added;
    }

    public String getIdInventoryFb(){return this.IdInventoryFb;}


    public void setName(String Name) {
        this.Name=Name;
    }

    public void setIdType(int IdType) {
        this.IdType=IdType;
    }

    public  void setAdded(String Added){
        this.Added=Added;
    }

    public  void setIdInventoryFb(String IdInventoryFb){
        this.IdInventoryFb=IdInventoryFb;
    }


}
