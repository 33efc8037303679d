/*
 * Field-less event; only its type is sent, so subscribers receive no export details.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class ActionInventoryExportStarted {
    // Eventbus notification used when an export to file process starts. This allows the calling thread to add some visual effects and not just freeze while waiting for a response
}
