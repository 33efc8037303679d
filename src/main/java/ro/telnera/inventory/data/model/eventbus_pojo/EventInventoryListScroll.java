/*
 * No fields; receivers act on the type alone.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventInventoryListScroll { // this event frees up the ResideMenu to allow the list to scroll and shows / hides the menu button
}
