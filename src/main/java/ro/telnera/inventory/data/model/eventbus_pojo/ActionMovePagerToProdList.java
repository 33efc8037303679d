/*
 * Empty event; the constructor does nothing, so every instance is equivalent and posting one
 * carries only its type.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class ActionMovePagerToProdList {

    public ActionMovePagerToProdList() {

        // this should happen if we are in the transactions list and want to add a new product without losing our current transactions details. We need to move to the products tab, then search this product, enter it m, add the transaction and then back to transactions

    }
}
