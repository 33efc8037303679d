/*
 * Stores two independent sort choices, one for current stock and one for stock movements, each an
 * int position plus an ascending flag. The only constructor requires all four values, and setters
 * can change them afterwards. What each position number selects is decided by the code that reads
 * it, not here.
 */
package ro.telnera.inventory.ui.exports._model;

public class SortOptions {

    /**
     * Stored without any range check, so any int passed in is kept as given.
     */
    private int currentStockSortPosition;
    private boolean isCurrentStockSortAsc;
    private int stockMovementsSortPosition;
    private boolean isStockMovementsSortAsc;

    public SortOptions(int currentStockSortPosition, boolean isCurrentStockSortAsc, int stockMovementsSortPosition, boolean isStockMovementsSortAsc) {
        this.currentStockSortPosition = currentStockSortPosition;
        this.isCurrentStockSortAsc = isCurrentStockSortAsc;
        this.stockMovementsSortPosition = stockMovementsSortPosition;
        this.isStockMovementsSortAsc = isStockMovementsSortAsc;
    }

    public int getCurrentStockSortPosition() {
        return currentStockSortPosition;
    }

    public void setCurrentStockSortPosition(int currentStockSortPosition) {
        this.currentStockSortPosition = currentStockSortPosition;
    }

    public boolean isCurrentStockSortAsc() {
        return isCurrentStockSortAsc;
    }

    public void setCurrentStockSortAsc(boolean currentStockSortAsc) {
        isCurrentStockSortAsc = currentStockSortAsc;
    }

    public int getStockMovementsSortPosition() {
        return stockMovementsSortPosition;
    }

    public void setStockMovementsSortPosition(int stockMovementsSortPosition) {
        this.stockMovementsSortPosition = stockMovementsSortPosition;
    }

    public boolean isStockMovementsSortAsc() {
        return isStockMovementsSortAsc;
    }

    public void setStockMovementsSortAsc(boolean stockMovementsSortAsc) {
        isStockMovementsSortAsc = stockMovementsSortAsc;
    }
}
