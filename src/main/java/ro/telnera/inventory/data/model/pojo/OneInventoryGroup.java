/*
 * Groups one NomInventories item with a list of child NomInventories items.
 */
package ro.telnera.inventory.data.model.pojo;

import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.data.model.db.NomInventories;

public class OneInventoryGroup {
    private NomInventories nomInventories;
    /**
     * Starts as an empty mutable list that getChildren returns directly, so callers can add to it;
     * setChildren replaces it and accepts null.
     */
    private List<NomInventories> children=new ArrayList<>();

    public NomInventories getNomInventories() {
        return nomInventories;
    }

    public void setNomInventories(NomInventories nomInventories) {
        this.nomInventories = nomInventories;
    }

    public List<NomInventories> getChildren() {
        return children;
    }

    public void setChildren(List<NomInventories> children) {
        this.children = children;
    }

}
