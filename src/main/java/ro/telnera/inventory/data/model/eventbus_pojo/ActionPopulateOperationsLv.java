/*
 * Field-less event with an explicit empty constructor; receivers get only its type.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class ActionPopulateOperationsLv { // this is used by the resideMenu fragment to send a signal to the ProductsFragmentSticky and allow it to refresh the operation list

    public ActionPopulateOperationsLv() {
    }
}
