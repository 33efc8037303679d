/*
 * Callback reporting processed rows against total rows during an import.
 */
package ro.telnera.inventory.utils.imports;

public interface ImportProgressListener {
    void onProgress(int processedRows, int totalRows);
}
