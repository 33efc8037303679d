/*
 * Marker class with no fields, so it says filters changed but not which ones.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventOnFiltersChanged {
    // The point of this eventbus is simply to tell the entire application, through all
    // "subscribed" activities and fragments, that the filters were changed.
    // This way we can properly refresh listviews, etc.
}
