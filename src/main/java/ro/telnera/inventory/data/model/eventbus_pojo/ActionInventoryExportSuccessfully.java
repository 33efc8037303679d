/*
 * Carries the exported file's path in a public field; the only constructor sets it, though the
 * field stays writable afterwards.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class ActionInventoryExportSuccessfully {

    public String exportedLocalFilePath; // internal file location of the exported file if needed for later share

    public ActionInventoryExportSuccessfully(String exportedLocalFilePath) {
        this.exportedLocalFilePath = exportedLocalFilePath;
    }
}
