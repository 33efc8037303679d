/*
 * Links an operation to a tag and records the added string; the three-argument constructor takes
 * Added first, then the operation id, then the tag id, and the empty constructor serves a mapper.
 */
package ro.telnera.inventory.ORM;

public class LOperationTag {

    String Added;
    String IdOperationFb;
    String IdTagFb;

    public LOperationTag(){ }

    public LOperationTag(String Added, String IdOperationFb, String IdTagFb )
    {
        this.Added=Added;
        this.IdOperationFb=IdOperationFb;
        this.IdTagFb=IdTagFb;
    }

    public String getAdded(){
        return this.Added;
    }
    public String getIdOperationFb()
    {
        return this.IdOperationFb;
    }
    public String getIdTagFb(){
        return this.IdTagFb;
    }

    public void setAdded(String Added){ this.Added=Added;}
    public void setIdOperationFb(String IdOperationFb)
    {
        this.IdOperationFb = IdOperationFb;
    }
    public void  setIdTagFb(String IdTagFb)
    {
        this.IdTagFb = IdTagFb;
    }
}
