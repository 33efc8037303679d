/*
 * Marker class with no fields or constructors of its own, so subscribers learn only that the event
 * fired and must read any fresh barcode or list state from elsewhere.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventBarcodeActionConsumedRefreshUI {
    // The point of this eventbus is simply to tell the entire application, through all
    // "subscribed" activities and fragments, that the barcode manager has used up the
    // latest barcode. All worker activities should then refresh their lists and their
    // UIs. We use this eventbus for example when the user is adding locations to a
    // nominventory from a fragment and barcode box, and also has the quick nominventory
    // UI opened. This way it can get refreshed properly.
}
