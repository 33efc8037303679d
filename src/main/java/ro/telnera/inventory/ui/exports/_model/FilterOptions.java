/*
 * Carries the chosen filter settings: a location id and name for current stock, another pair for
 * stock movements, an optional from/to date range and a flag to keep only products with stock.
 * toStringFormatted turns the active ones into multi-line text. Values arrive either through the
 * eight-argument constructor or through setters after the no-argument constructor.
 * filterFromToDate has no setter, so only the full constructor can turn the date filter on.
 * toStringFormatted reads the fields at call time and needs a Context to resolve its string
 * resources.
 */
package ro.telnera.inventory.ui.exports._model;

import android.content.Context;

import ro.telnera.inventory.R;

public class FilterOptions {

    /**
     * Treated as active only when greater than zero; zero or a negative value means no location
     * filter in toStringFormatted.
     */
    private int currentStockLocationId;
    private String currentStockLocationName;
    /**
     * Defaults to false; only the full constructor can set it to true.
     */
    private boolean filterFromToDate = false;
    private String fromDate;
    private String toDate;
    private int stockMovementsLocationId;
    private String stockMovementsLocationName;
    private boolean showOnlyProductsWithStock;

    /**
     * Re-assigns the defaults the field declarations already give; the location ids stay 0 and the
     * dates and names stay null.
     */
    public FilterOptions() {
        this.filterFromToDate = false;
        this.showOnlyProductsWithStock = false;
    }

    public FilterOptions(int currentStockLocationId, String currentStockLocationName, boolean filterFromToDate, String fromDate, String toDate, int stockMovementsLocationId, String stockMovementsLocationName, boolean showOnlyProductsWithStock) {
        this.currentStockLocationId = currentStockLocationId;
        this.currentStockLocationName = currentStockLocationName;
        this.filterFromToDate = filterFromToDate;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.stockMovementsLocationId = stockMovementsLocationId;
        this.stockMovementsLocationName = stockMovementsLocationName;
        this.showOnlyProductsWithStock = showOnlyProductsWithStock;
    }

    public int getCurrentStockLocationId() {
        return currentStockLocationId;
    }

    public void setCurrentStockLocationId(int currentStockLocationId) {
        this.currentStockLocationId = currentStockLocationId;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public boolean isFilterFromToDate() {
        return filterFromToDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public int getStockMovementsLocationId() {
        return stockMovementsLocationId;
    }

    public void setStockMovementsLocationId(int stockMovementsLocationId) {
        this.stockMovementsLocationId = stockMovementsLocationId;
    }

    public String getCurrentStockLocationName() {
        return currentStockLocationName;
    }

    public void setCurrentStockLocationName(String currentStockLocationName) {
        this.currentStockLocationName = currentStockLocationName;
    }

    public String getStockMovementsLocationName() {
        return stockMovementsLocationName;
    }

    public void setStockMovementsLocationName(String stockMovementsLocationName) {
        this.stockMovementsLocationName = stockMovementsLocationName;
    }

    public boolean isShowOnlyProductsWithStock() {
        return showOnlyProductsWithStock;
    }

    public void setShowOnlyProductsWithStock(boolean showOnlyProductsWithStock) {
        this.showOnlyProductsWithStock = showOnlyProductsWithStock;
    }

    /**
     * Builds one line per active filter, in a fixed order: current stock location, stock movements
     * location, date range, then products with stock. Each block adds a newline only when the
     * builder already has text, so lines are separated with no leading or trailing newline.
     * Example: currentStockLocationId 3, stockMovementsLocationId 0, date filter off and
     * showOnlyProductsWithStock true give two lines, the x_summary_sheet text with the location
     * name, then the only_products_with_stock text. With nothing active the result is an empty
     * string.
     */
    public String toStringFormatted(Context mContext) {
        StringBuilder filterOptionsStringBuilder = new StringBuilder();

        // current stock location filter
        if (currentStockLocationId > 0) {
            if (filterOptionsStringBuilder.length() > 0) {
                filterOptionsStringBuilder.append("\n");
            }
            filterOptionsStringBuilder.append(mContext.getString(R.string.x_summary_sheet, currentStockLocationName));
        }

        // stock movements location filter
        if (stockMovementsLocationId > 0) {
            if (filterOptionsStringBuilder.length() > 0) {
                filterOptionsStringBuilder.append("\n");
            }
            filterOptionsStringBuilder.append(mContext.getString(R.string.x_details_sheet, stockMovementsLocationName));
        }

        // date filter
        if (filterFromToDate) {
            // The range is written only when both ends are non-null and non-empty; with the flag
            // on but either date missing, this block adds nothing.
            if (fromDate != null && toDate != null && !fromDate.isEmpty() && !toDate.isEmpty()) {
                if (filterOptionsStringBuilder.length() > 0) {
                    filterOptionsStringBuilder.append("\n");
                }
                filterOptionsStringBuilder.append(mContext.getString(R.string.x_to_y, fromDate, toDate));
            }
        }

        // products without stock filter
        if (showOnlyProductsWithStock) {
            if (filterOptionsStringBuilder.length() > 0) {
                filterOptionsStringBuilder.append("\n");
            }
            filterOptionsStringBuilder.append(mContext.getString(R.string.only_products_with_stock));
        }

        return filterOptionsStringBuilder.toString();
    }
}
