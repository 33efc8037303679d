/*
 * Has no fields or logic; only the type of an instance carries meaning.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventShowNewFeatures1666 {
    public EventShowNewFeatures1666() {
    }
}
