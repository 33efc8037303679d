/*
 * Event carrying one expiration date string, fixed when the event is constructed.
 */
package ro.telnera.inventory.ui.transactions._events;

public class EventPopulateExpirationDateAfterBarcodeScan {
    private String expirationDate;

    public EventPopulateExpirationDateAfterBarcodeScan(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }
}
