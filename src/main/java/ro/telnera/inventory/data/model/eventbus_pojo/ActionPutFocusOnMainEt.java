/*
 * Marker event with no fields; nothing is passed besides the type.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class ActionPutFocusOnMainEt { // asks fragments to put focus in the et and if the keybpoard is closed, open it
}
