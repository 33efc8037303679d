/*
 * Field-less event whose empty constructor makes all instances interchangeable.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class ActionMovePagerToTransactions {

    public ActionMovePagerToTransactions() {
    }
}
