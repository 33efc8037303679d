/*
 * Lets the import steps hand control back to their host: after a file is chosen, after a URL is
 * given, or after the fields are matched. Each call carries the idSchedule value.
 */
package ro.telnera.inventory.ui.imports;

import java.util.ArrayList;

import ro.telnera.inventory.data.model.others.ImportFieldSelection;

public interface IImportFromExcel {
    void continueShowFileChooser(final int idSchedule);

    void continueImportFileFromUrl(final String fileUrl, final int idSchedule);

    void continueImportFlowAfterFieldMatching(final ArrayList<ImportFieldSelection> selectedImportFields, final int idSchedule);
}
