/*
 * Describes a tag by its name and added string; Name is private while Added is package-visible.
 */
package ro.telnera.inventory.ORM;

public class NomTags {
    private String Name;
    String Added;

    public NomTags() { }
    public NomTags(String Name, String Added)
    {
        this.Name=Name;
        this.Added=Added;
    }

    public String getName() {
        return this.Name;
    }
    public String getAdded(){
        return this.Added;
    }

    public void setName(String Name) {
        this.Name=Name;
    }
    public  void setAdded(String Added){
        this.Added=Added;
    }
}
