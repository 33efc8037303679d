/*
 * Host contract with two methods that each carry an importType, one also taking a URL string.
 */
package ro.telnera.inventory.ui.imports;

public interface IImportActivityWithDialogImportOptions {
    void continueShowFileChooser(int importType);
    void continueImportFileFromUrl(String url, int importType);
}
