/*
 * No fields, just an empty constructor, so every posted instance is identical.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class ActionPopulateProductsRvSticky { // this is used by the resideMenu fragment to send a signal to the ProductsFragmentSticky and allow it to refresh the product list

    public ActionPopulateProductsRvSticky() {
    }
}
