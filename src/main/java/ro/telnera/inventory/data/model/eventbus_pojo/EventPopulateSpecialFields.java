/*
 * Field-less marker; no downloaded data is carried inside it.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventPopulateSpecialFields { // after we receive this event we populate the tables after the special fields download completes
}
