/*
 * Callback through which the sort-and-filter dialog returns the chosen FilterOptions.
 */
package ro.telnera.inventory.ui.exports;

import ro.telnera.inventory.ui.exports._model.FilterOptions;

public interface IDialogExportSort {
    void passFiltersOptions(FilterOptions filterOptions);
}
