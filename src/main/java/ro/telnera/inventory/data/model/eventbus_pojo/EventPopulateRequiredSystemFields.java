/*
 * Field-less marker; no table data travels with it.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventPopulateRequiredSystemFields { // after we receive this event we populate the required system fields table
}
