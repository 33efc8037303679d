/*
 * Builds the short localized texts printed under an exported report: one says how the rows were
 * sorted, the other which filters were applied. Both static methods branch on the report type: 1
 * uses the current-stock options and 2 uses the stock-movements options. Any other type gives only
 * the leading phrase. A null options object gives an empty string.
 */
package ro.telnera.inventory.ui.exports;

import android.content.Context;
import android.util.Log;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.exports._model.FilterOptions;
import ro.telnera.inventory.ui.exports._model.SortOptions;
import ro.telnera.inventory.utils.C;

final class ExportFooterTextBuilder {

    private ExportFooterTextBuilder() {
    }

    /**
     * Positions of zero or less fall back to a default label. A position that does not fit the
     * resource array appends nothing after the "ordered by" phrase. For example, position 2 with a
     * five-item array and ascending false gives the phrase, then sortArray[2], then the
     * "descending" word.
     */
    static String buildSortFooter(Context context, int reportType, SortOptions sortOptions) {
        StringBuilder result = new StringBuilder();
        if (sortOptions != null) {
            result.append(context.getString(R.string.export_ordered_by)).append(" ");
            if (reportType == 1) {
                String[] sortArray = context.getResources().getStringArray(R.array.system_fields_export_sort_current_stock);
                // The current-stock default is product name ascending, so an unset position still
                // gives a complete sentence.
                if (sortOptions.getCurrentStockSortPosition() <= 0) {
                    result.append(context.getString(R.string.product_name)).append(" ").append(context.getString(R.string.ascending));
                } else if (sortArray.length > sortOptions.getCurrentStockSortPosition()) {
                    result.append(sortArray[sortOptions.getCurrentStockSortPosition()]).append(" ");
                    result.append(sortOptions.isCurrentStockSortAsc() ? context.getString(R.string.ascending) : context.getString(R.string.descending));
                }
            } else if (reportType == 2) {
                String[] sortArray = context.getResources().getStringArray(R.array.system_fields_export_sort_stock_movements);
                // The stock-movements default is a different one, the "added" label descending.
                if (sortOptions.getStockMovementsSortPosition() <= 0) {
                    result.append(context.getString(R.string.added)).append(" ").append(context.getString(R.string.descending));
                } else if (sortArray.length > sortOptions.getStockMovementsSortPosition()) {
                    result.append(sortArray[sortOptions.getStockMovementsSortPosition()]).append(" ");
                    result.append(sortOptions.isStockMovementsSortAsc() ? context.getString(R.string.ascending) : context.getString(R.string.descending));
                }
            }
            // These debug lines log only when options are present.
            Log.d(C.T3, "reportType: " + reportType);
            Log.d(C.T3, "orderFooter: " + result);
        }
        return result.toString();
    }

    /**
     * When the options are non-null, the "filtered" phrase is always appended, even if no location
     * or date condition adds anything after it.
     */
    static String buildFilterFooter(Context context, int reportType, FilterOptions filterOptions) {
        StringBuilder result = new StringBuilder();
        if (filterOptions != null) {
            result.append(context.getString(R.string.export_filtered));
            if (reportType == 1) {
                if (filterOptions.getCurrentStockLocationId() > 0) {
                    result.append(" ").append(context.getString(R.string.export_by_location)).append(" ").append(filterOptions.getCurrentStockLocationName());
                }
            } else if (reportType == 2) {
                if (filterOptions.getStockMovementsLocationId() > 0) {
                    result.append(" ").append(context.getString(R.string.export_by_location)).append(" ").append(filterOptions.getStockMovementsLocationName());
                }
                // Dates are appended as stored, with no formatting. Null and empty strings are
                // skipped the same way.
                if (filterOptions.getFromDate() != null && filterOptions.getFromDate().length() > 0) {
                    result.append(" ").append(context.getString(R.string.export_from)).append(" ").append(filterOptions.getFromDate());
                }
                if (filterOptions.getToDate() != null && filterOptions.getToDate().length() > 0) {
                    result.append(" ").append(context.getString(R.string.export_to)).append(" ").append(filterOptions.getToDate());
                }
            }
        }
        return result.toString();
    }
}
