/*
 * Marker event without fields; it carries no inventory data itself.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventInventoriesDownloaded {
    // Used to tell the app that the newly downloaded inventory from firebase has finished, was successful and we can refresh our inventories list
}
