/*
 * Holds nothing; each instance is an empty object of this type.
 */
package ro.telnera.inventory.event_pojo;

public class ActionPopulateProductsRvSticky {

    public ActionPopulateProductsRvSticky() {

    }

}
