/*
 * Holds a user's email, name and a map from string keys to booleans called inventories; the
 * constructor and setter keep the map reference as passed rather than copying it.
 */
package ro.telnera.inventory.ORM;

import java.util.HashMap;

public class Users {

    private String email;
    private String name;



        private HashMap<String, Boolean> inventories;

    public Users(){

    }



    public Users(String email, String name,  HashMap<String, Boolean> inventories) {
        this.email = email;
        this.name = name;
        this.inventories = inventories;

     }

    public HashMap<String, Boolean> getInventories() {
        return inventories;
    }

    public void setInventories(HashMap<String, Boolean> inventories) {
        this.inventories = inventories;
    }



    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    /**
     * The parameter is named user yet it sets name, so the mapped property stays name.
     */
    public void setName(String user) {
        this.name = user;
    }

}
