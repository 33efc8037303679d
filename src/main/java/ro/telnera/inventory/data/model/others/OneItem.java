/*
 * Light BaseModel that holds a local Integer id, an optional remote string id and a name, and
 * returns them through the BaseModel getters.
 */
package ro.telnera.inventory.data.model.others;

import com.google.firebase.database.Exclude;

public class OneItem extends BaseModel {
    private String itemName,idItemFb;
    private Integer idItem;

    public OneItem(Integer idItem,String idItemFb,String itemName) {
        this.idItem = idItem;
        this.idItemFb = idItemFb;
        this.itemName = itemName;
    }

    public OneItem(Integer idItem,String itemName) {
        this.idItem = idItem;
        this.itemName = itemName;
    }

    /**
     * Auto-unboxes the Integer, so a null idItem throws NullPointerException here.
     */
    @Override
    public int getId() {
        return idItem;
    }

    /**
     * Both the Realtime Database and Firestore Exclude annotations keep the remote id out of
     * mapped data; the two-argument constructor leaves it null.
     */
    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getIdRemote() {
        return idItemFb;
    }

    @Override
    public String getName() {
        return itemName;
    }

    @Override
    public int getExtraInt() {
        return 0;
    }
}
