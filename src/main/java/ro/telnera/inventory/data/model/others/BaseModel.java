/*
 * Abstract contract requiring an int id, a String remote id, a name and an extra int.
 */
package ro.telnera.inventory.data.model.others;

public abstract class BaseModel  {

    public abstract int getId();

    public abstract String getIdRemote();

    public abstract String getName();

    public abstract int getExtraInt();
}
