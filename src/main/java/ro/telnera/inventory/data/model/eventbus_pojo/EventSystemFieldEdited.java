/*
 * Holds no data; receiving an instance of this type is the whole signal.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventSystemFieldEdited {
    public EventSystemFieldEdited(){
    }
}
