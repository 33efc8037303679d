/*
 * Represents an action entry naming an inventory, a row id, a table, a type and a map of string
 * keys to booleans, stored through Firebase Realtime Database and Jackson. The full constructor
 * stamps created with ServerValue.TIMESTAMP, a placeholder the database server replaces with its
 * own time on write.
 */
package ro.telnera.inventory.ORM;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.firebase.database.ServerValue;

import java.util.HashMap;

public class Actions {
    String IdInventoryFb;
    HashMap <String,Boolean>exec;
    String id;
    String table;
    String type;
    @JsonProperty
    private Object created;

    public Actions() { }
    public Actions(String IdInventoryFb,String id,String table,String type, HashMap<String,Boolean> exec)
    {
        this.IdInventoryFb = IdInventoryFb;
        this.exec = exec;
        this.id=id;
        this.table=table;
        this.type=type;
        this.created = ServerValue.TIMESTAMP;
    }
    public String getIdInventoryFb()
    {
        return this.IdInventoryFb;
    }
    public HashMap<String,Boolean> getExec()
    {
        return  this.exec;
    }

    public String getId()
    {
        return  this.id;
    }

    public String getTable()
    {
        return  this.table;
    }

    public String getType(){
        return  this.type;
    }

    public  void setIdInventoryFb(String IdInventoryFb)
    {
        this.IdInventoryFb = IdInventoryFb ;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setTable(String table)
    {
        this.table = table;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setExec(HashMap<String,Boolean> exec)
    {
        this.exec = exec;
    }

    public Object getCreated() {
        return created;
    }

    @JsonIgnore
    public Long getCreatedTimestamp() {
        if (created instanceof Long) {
            return (Long) created;
        }
        return null;
    }
}
