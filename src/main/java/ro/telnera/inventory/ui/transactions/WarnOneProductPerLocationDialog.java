/*
 * Shows a warning that the chosen location already holds other products and offers three choices:
 * overwrite, keep them all, or cancel. Each choice runs a caller-supplied Runnable, and null
 * actions are skipped. dismissAction also runs whenever the dialog closes. The overwrite button
 * stays disabled in effect above a fixed number of conflicts.
 */
package ro.telnera.inventory.ui.transactions;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.util.List;
import java.util.Locale;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.utils.Functions;

public final class WarnOneProductPerLocationDialog {
    /**
     * With more conflicts than this, the message uses a generic text instead of naming the
     * products.
     */
    private static final int MAX_CONFLICTING_PRODUCTS_TO_LIST = 3;
    /**
     * Overwriting is refused, and the dialog stays open, when more products than this conflict.
     */
    private static final int MAX_CONFLICTING_PRODUCTS_TO_ENABLE_OVERWRITE = 20;

    private WarnOneProductPerLocationDialog() {
    }

    public static void show(Activity activity,
                            NomLocations selectedLocation,
                            List<TransactionsViewModel.LocationStockProduct> conflictingProducts,
                            Runnable overwriteAction,
                            Runnable keepThemAllAction,
                            Runnable cancelAction,
                            Runnable dismissAction) {
        int conflictingProductsCount = conflictingProducts.size();
        String conflictingProductsMessage = buildConflictingProductsMessage(activity, conflictingProducts);
        // Plural resources keep the verb and noun in agreement with the count, e.g. one product
        // versus several.
        String conjugatedVerb = activity.getResources().getQuantityString(R.plurals.warn_one_product_per_location_was_were, conflictingProductsCount);
        String productsSubject = activity.getResources().getQuantityString(R.plurals.warn_one_product_per_location_products, conflictingProductsCount);
        String locationName = buildLocationName(activity, selectedLocation);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme);
        builder.setTitle(R.string.warning);
        builder.setMessage(activity.getString(
                R.string.warn_one_product_per_location_message,
                productsSubject,
                conflictingProductsMessage,
                conjugatedVerb,
                locationName
        ));
        // No listener is set here; the real one is attached in the show listener so that a click
        // does not close the dialog automatically, letting the limit check keep it open.
        builder.setPositiveButton(R.string.overwrite_and_save, null);
        builder.setNegativeButton(R.string.keep_them_all, (dialog, which) -> runAction(keepThemAllAction));
        builder.setNeutralButton(R.string.cancel, (dialog, which) -> runAction(cancelAction));

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialogInterface -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            // For example, 21 conflicts shows a toast and leaves the dialog up; 20 runs
            // overwriteAction and then dismisses.
            if (conflictingProductsCount > MAX_CONFLICTING_PRODUCTS_TO_ENABLE_OVERWRITE) {
                Functions.t(activity, activity.getString(
                        R.string.warn_one_product_per_location_overwrite_limit_message,
                        MAX_CONFLICTING_PRODUCTS_TO_ENABLE_OVERWRITE
                ));
                return;
            }
            runAction(overwriteAction);
            dialog.dismiss();
        }));
        // Fires on every close, including after any button, so dismissAction runs after the chosen
        // action rather than instead of it.
        dialog.setOnDismissListener(dialogInterface -> runAction(dismissAction));
        dialog.show();
    }

    private static String buildConflictingProductsMessage(Activity activity,
                                                          List<TransactionsViewModel.LocationStockProduct> conflictingProducts) {
        // For example, two products A and B give "'A', 'B'", while four give the generic text.
        if (conflictingProducts.size() > MAX_CONFLICTING_PRODUCTS_TO_LIST) {
            return activity.getString(R.string.warn_one_product_per_location_many);
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < conflictingProducts.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append("'").append(conflictingProducts.get(i).getProductDisplayName()).append("'");
        }
        return builder.toString();
    }

    private static String buildLocationName(Activity activity, NomLocations selectedLocation) {
        String locationName = selectedLocation.getName();
        // A null or blank name uses the fallback text; otherwise the result is the lowercased
        // location label plus the trimmed name in single quotes.
        if (locationName == null || locationName.trim().isEmpty()) {
            return activity.getString(R.string.warn_one_product_per_location_fallback_location);
        }
        return activity.getString(R.string.location).toLowerCase(Locale.getDefault()) + " '" + locationName.trim() + "'";
    }

    /**
     * Lets callers pass null for any choice they do not handle.
     */
    private static void runAction(Runnable action) {
        if (action != null) {
            action.run();
        }
    }
}
