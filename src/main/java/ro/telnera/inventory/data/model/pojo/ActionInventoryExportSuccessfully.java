/*
 * Carries the local file path of a finished export, passed to its single constructor into a
 * public, writable field.
 */
package ro.telnera.inventory.data.model.pojo;

public class ActionInventoryExportSuccessfully {

    public String exportedLocalFilePath;

    public ActionInventoryExportSuccessfully(String exportedLocalFilePath) {
        this.exportedLocalFilePath = exportedLocalFilePath;
    }
}
