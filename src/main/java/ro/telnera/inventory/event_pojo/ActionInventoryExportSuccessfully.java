/*
 * Holds one public file path string, given to the single constructor unchanged.
 */
package ro.telnera.inventory.event_pojo;

public class ActionInventoryExportSuccessfully {

    public String exportedLocalFilePath;

    public ActionInventoryExportSuccessfully(String filePath) {
        this.exportedLocalFilePath = filePath;
    }
}
