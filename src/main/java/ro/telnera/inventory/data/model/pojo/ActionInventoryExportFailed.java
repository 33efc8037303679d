/*
 * Holds an export failure message; the no-argument constructor sets it to empty, not null.
 */
package ro.telnera.inventory.data.model.pojo;

public class ActionInventoryExportFailed {
    public String errorMessage;

    public ActionInventoryExportFailed() {
        this.errorMessage = "";
    }

    public ActionInventoryExportFailed(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
