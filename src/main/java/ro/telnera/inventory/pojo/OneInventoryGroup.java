/*
 * Public-field record for one inventory group, whose children list holds nested groups of the same
 * type.
 */
package ro.telnera.inventory.pojo;

import java.util.ArrayList;

public class OneInventoryGroup {
    public int IdInventory;
    public int InventoryType;
    public String InventoryName;
    public String IdNomInventoryFb;
    public String InventoryDate;
    public int Status;
    public int productCount;
    public ArrayList<OneInventoryGroup> children;
}
