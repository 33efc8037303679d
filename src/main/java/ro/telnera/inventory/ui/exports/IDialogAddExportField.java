/*
 * Callback a field dialog uses to report a newly added or an edited export field.
 */
package ro.telnera.inventory.ui.exports;

import ro.telnera.inventory.ui.exports._model.ExportFieldItemSelected;

public interface IDialogAddExportField {
    void onNewFieldAdded(ExportFieldItemSelected modelExportFieldTitle);

    void onNewFieldEdited(ExportFieldItemSelected modelExportFieldTitle);
}
