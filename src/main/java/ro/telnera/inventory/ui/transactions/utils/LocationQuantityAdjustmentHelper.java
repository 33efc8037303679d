/*
 * Turns an edit of a product's quantity at a location into one history record of the difference
 * between the old and new totals. createQuantityAdjustment returns null when there is nothing to
 * record. Otherwise it fills a DOperationsHistory with ids, timestamps and the signed difference,
 * and wraps it in a QuantityAdjustment together with the difference and the new total. The shared
 * tolerance makes rounding noise in doubles count as no change.
 */
package ro.telnera.inventory.ui.transactions.utils;

import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.NumberFormatter;

public final class LocationQuantityAdjustmentHelper {

    /**
     * Differences smaller than this are treated as zero, here and in isZero.
     */
    private static final double EPSILON = 0.0000001d;

    private LocationQuantityAdjustmentHelper() {
    }

    /**
     * Returns null if the product or location is missing, or if the quantity did not really
     * change. The caller must handle null as "no record to save".
     */
    public static QuantityAdjustment createQuantityAdjustment(final NomProducts product,
                                                              final NomLocations location,
                                                              final int inventoryType,
                                                              final double currentQuantity,
                                                              final double newQuantity,
                                                              final String lastUser) {
        if (product == null || location == null) {
            return null;
        }

        // The difference is new minus current, so current 5 and new 3 give -2, a decrease.
        final double deltaQuantity = newQuantity - currentQuantity;
        if (Math.abs(deltaQuantity) < EPSILON) {
            return null;
        }

        // An increase always uses type 1. A decrease uses type 2 unless inventoryType is 2.
        final int operationType;
        if (deltaQuantity < 0) {
            // inventory type 2 records decreases with operation type 1 as well
            operationType = inventoryType == 2 ? 1 : 2;
        } else {
            operationType = 1;
        }

        // One timestamp is used for added, modified and addedLocally, so all three match.
        final String dateTime = Functions.getDateTime();
        final DOperationsHistory transaction = new DOperationsHistory();
        transaction.setIdLocation(location.getIdNomLocation());
        transaction.setIdLocationFb(location.getIdNomLocationFb());
        transaction.setFactor(1.0);
        transaction.setIdProduct(product.getIdNomProduct());
        transaction.setIdProductFb(product.getIdNomProductFb());
        transaction.setAdded(dateTime);
        transaction.setModified(dateTime);
        transaction.setAddedLocally(dateTime);
        transaction.setStatus(1);
        transaction.setLastUser(lastUser);
        // The total and the operation text both hold the signed difference, not the new quantity.
        // For example, -2 is stored as total -2.0 with the matching text.
        transaction.setTotal(deltaQuantity);
        transaction.setOperation(NumberFormatter.formatDoubleNoGrouping(deltaQuantity));
        transaction.setOperationType(operationType);

        return new QuantityAdjustment(transaction, deltaQuantity, newQuantity);
    }

    /**
     * Whole values are written without a decimal part, so 4.0 becomes "4", while 2.5 goes through
     * the formatter without grouping separators.
     */
    public static String formatQuantityForInput(final double quantity) {
        if (quantity == (long) quantity) {
            return String.valueOf((long) quantity);
        }
        return NumberFormatter.formatDoubleNoGrouping(quantity);
    }

    /**
     * Uses the same tolerance as createQuantityAdjustment, so the two agree on what counts as no
     * change.
     */
    public static boolean isZero(final double quantity) {
        return Math.abs(quantity) < EPSILON;
    }

    /**
     * Immutable result of createQuantityAdjustment. Its constructor is package-private, so
     * instances come only from this package.
     */
    public static final class QuantityAdjustment {
        private final DOperationsHistory transaction;
        private final double deltaQuantity;
        private final double newQuantity;

        QuantityAdjustment(final DOperationsHistory transaction,
                           final double deltaQuantity,
                           final double newQuantity) {
            this.transaction = transaction;
            this.deltaQuantity = deltaQuantity;
            this.newQuantity = newQuantity;
        }

        public DOperationsHistory getTransaction() {
            return transaction;
        }

        public double getDeltaQuantity() {
            return deltaQuantity;
        }

        public double getNewQuantity() {
            return newQuantity;
        }

        /**
         * True only for a negative difference; an increase or zero returns false.
         */
        public boolean isDecrease() {
            return deltaQuantity < 0;
        }
    }
}
