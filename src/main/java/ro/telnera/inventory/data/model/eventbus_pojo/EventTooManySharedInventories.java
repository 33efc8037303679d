/*
 * Empty class with only the implicit constructor; its type alone is the signal.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventTooManySharedInventories {
}
