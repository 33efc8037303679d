/*
 * Field-less marker that names no inventory or dashboard data.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventRefreshCurrentlyOpenedInventoryDashboard {
    // The point of this eventbus is simply to tell the inventory details activity to refresh the current inventory dashboard
}
