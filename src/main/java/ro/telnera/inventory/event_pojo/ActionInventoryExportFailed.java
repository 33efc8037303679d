/*
 * Holds one public mutable error message, left as an empty string by the no-argument constructor.
 */
package ro.telnera.inventory.event_pojo;

public class ActionInventoryExportFailed {

    public String errorMessage;

    public ActionInventoryExportFailed() {
        errorMessage = "";
    }

    public ActionInventoryExportFailed(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
