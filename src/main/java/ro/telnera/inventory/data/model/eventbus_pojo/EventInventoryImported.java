/*
 * Field-less marker; the imported inventory itself is not passed along.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventInventoryImported {
    // Used to tell the app that the newly imported inventory from file has finished, was successful and we can refresh our inventories list
}
