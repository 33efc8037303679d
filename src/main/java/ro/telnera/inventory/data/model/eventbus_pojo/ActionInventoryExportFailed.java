/*
 * Carries one public, writable error text; the no-argument constructor starts it empty rather than
 * null, while the other passes any string through.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class ActionInventoryExportFailed {
    // Eventbus notification used when an export to file process failed
    public String errorMessage;

    public ActionInventoryExportFailed() {
        this.errorMessage = "";
    }

    public ActionInventoryExportFailed(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
