/*
 * Empty marker; the scanned barcode is not in the event and must come from elsewhere.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventProductAddedForInventoryDetails {
    // Used by inventory details / quick inventory activity in order to trigger a processing of the barcode that was received from a barcode reader intent when a new product was scanned
}
