/*
 * Field-less event: posting an instance is the whole signal, with nothing to read.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

// Generic event used by the EventBus library to send events around the Java program
public class ActionAddEntryCheckMinStock {

    public ActionAddEntryCheckMinStock() {
    }
}
