/*
 * Collects the counters for one product import: rows, created and updated products, skipped rows,
 * stock transactions, custom-field changes and newly created categories, units and locations. Each
 * counter is an AtomicInteger, so increments made from several threads are not lost. Only
 * totalRows can be set directly; every other counter only grows from zero. The last methods
 * combine counters for display decisions.
 */
package ro.telnera.inventory.utils.imports;

import java.util.concurrent.atomic.AtomicInteger;

public class ImportProductsSummary {
    private final AtomicInteger totalRows;
    private final AtomicInteger productsUpdated = new AtomicInteger(0);
    private final AtomicInteger productsCreated = new AtomicInteger(0);
    private final AtomicInteger rowsSkipped = new AtomicInteger(0);
    private final AtomicInteger stockTransactions = new AtomicInteger(0);
    private final AtomicInteger customFieldsAdded = new AtomicInteger(0);
    private final AtomicInteger customFieldsUpdated = new AtomicInteger(0);
    private final AtomicInteger customFieldsCleared = new AtomicInteger(0);
    private final AtomicInteger categoriesCreated = new AtomicInteger(0);
    private final AtomicInteger unitsCreated = new AtomicInteger(0);
    private final AtomicInteger locationsCreated = new AtomicInteger(0);

    public ImportProductsSummary(final int totalRows) {
        this.totalRows = new AtomicInteger(totalRows);
    }

    /**
     * Replaces the total given to the constructor; the other counters are left unchanged.
     */
    public void setTotalRows(final int totalRows) {
        this.totalRows.set(totalRows);
    }

    public void incrementProductsUpdated() {
        productsUpdated.incrementAndGet();
    }

    public void incrementProductsCreated() {
        productsCreated.incrementAndGet();
    }

    public void incrementRowsSkipped() {
        rowsSkipped.incrementAndGet();
    }

    public void incrementStockTransactions() {
        stockTransactions.incrementAndGet();
    }

    public void incrementCustomFieldsAdded() {
        customFieldsAdded.incrementAndGet();
    }

    public void incrementCustomFieldsUpdated() {
        customFieldsUpdated.incrementAndGet();
    }

    public void incrementCustomFieldsCleared() {
        customFieldsCleared.incrementAndGet();
    }

    public void incrementCategoriesCreated() {
        categoriesCreated.incrementAndGet();
    }

    public void incrementUnitsCreated() {
        unitsCreated.incrementAndGet();
    }

    public void incrementLocationsCreated() {
        locationsCreated.incrementAndGet();
    }

    public int getTotalRows() {
        return totalRows.get();
    }

    public int getProductsUpdated() {
        return productsUpdated.get();
    }

    public int getProductsCreated() {
        return productsCreated.get();
    }

    /**
     * Created plus updated products only. For example, 4 updated and 2 created give 6, however
     * many rows were skipped.
     */
    public int getChangedProducts() {
        return getProductsUpdated() + getProductsCreated();
    }

    public int getRowsSkipped() {
        return rowsSkipped.get();
    }

    public int getStockTransactions() {
        return stockTransactions.get();
    }

    public int getCustomFieldsAdded() {
        return customFieldsAdded.get();
    }

    public int getCustomFieldsUpdated() {
        return customFieldsUpdated.get();
    }

    public int getCustomFieldsCleared() {
        return customFieldsCleared.get();
    }

    public int getCategoriesCreated() {
        return categoriesCreated.get();
    }

    public int getUnitsCreated() {
        return unitsCreated.get();
    }

    public int getLocationsCreated() {
        return locationsCreated.get();
    }

    /**
     * True when at least one custom field was added, updated or cleared.
     */
    public boolean hasCustomFieldChanges() {
        return getCustomFieldsAdded() > 0 || getCustomFieldsUpdated() > 0 || getCustomFieldsCleared() > 0;
    }

    /**
     * True when the import created at least one category, unit or location.
     */
    public boolean hasRelatedRecordChanges() {
        return getCategoriesCreated() > 0 || getUnitsCreated() > 0 || getLocationsCreated() > 0;
    }
}
