/*
 * Describes a named location with its added string and the id of the inventory it belongs to; all
 * three fields are private, reached through getters and setters, with an empty constructor for
 * mappers.
 */
package ro.telnera.inventory.ORM;

public class NomLocations {
    private String Name;
    private String Added;
    private String IdInventoryFb;

    public NomLocations() {}
    public NomLocations(String Name, String Added, String IdInventoryFb)
    {
        this.Name=Name;
        this.Added=Added;
        this.IdInventoryFb=IdInventoryFb;
    }

    public String getName() {
        return Name;
    }

    public String getAdded() {
        return Added;
    }

    public String getIdInventoryFb(){return  this.IdInventoryFb;}

    public void setName(String Name) {
        this.Name=Name;
    }

    public void setAdded(String Added) {
        this.Added=Added;
    }

    public void setIdInventoryFb(String IdInventoryFb){this.IdInventoryFb=IdInventoryFb;}

}
