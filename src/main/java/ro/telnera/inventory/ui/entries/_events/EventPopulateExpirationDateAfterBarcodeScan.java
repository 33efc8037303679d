/*
 * Carries one expiration date string, set once in the constructor and read through its getter;
 * there is no setter.
 */
package ro.telnera.inventory.ui.entries._events;

public class EventPopulateExpirationDateAfterBarcodeScan {
    private String expirationDate;

    public EventPopulateExpirationDateAfterBarcodeScan(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }
}
