/*
 * Holds typed references to the thirteen views of the update-import summary dialog: eleven
 * TextViews and two LinearLayouts under a ScrollView root. Both inflate overloads build the tree
 * from R.layout.dialog_import_update_summary and delegate to bind. bind resolves every id in one
 * pass, with a shared id variable tracking the current lookup. Any absent view aborts the pass
 * with a NullPointerException naming that id. Because the constructor is private and called only
 * from bind, a returned instance has all thirteen view fields set.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class DialogImportUpdateSummaryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView importUpdateSummaryCategoriesTv;

  @NonNull
  public final TextView importUpdateSummaryChangedTv;

  @NonNull
  public final TextView importUpdateSummaryCustomAddedTv;

  @NonNull
  public final TextView importUpdateSummaryCustomClearedTv;

  /**
   * One of the two LinearLayout fields; the rest are TextViews. Its lookup in bind targets
   * LinearLayout, so a different view type under this id fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout importUpdateSummaryCustomFieldsLl;

  @NonNull
  public final TextView importUpdateSummaryCustomUpdatedTv;

  @NonNull
  public final TextView importUpdateSummaryLocationsTv;

  @NonNull
  public final TextView importUpdateSummaryProductsCreatedTv;

  @NonNull
  public final TextView importUpdateSummaryProductsUpdatedTv;

  /**
   * Set from the tenth lookup in bind, after the products-updated view and before the rows-skipped
   * view.
   */
  @NonNull
  public final LinearLayout importUpdateSummaryRelatedRecordsLl;

  @NonNull
  public final TextView importUpdateSummaryRowsSkippedTv;

  @NonNull
  public final TextView importUpdateSummaryStockTransactionsTv;

  @NonNull
  public final TextView importUpdateSummaryUnitsTv;

  /**
   * Parameter order follows the alphabetical order of the field names and matches the argument
   * list at the end of bind. With so many TextView parameters of the same type, swapping two would
   * still compile and would silently cross the fields.
   */
  private DialogImportUpdateSummaryBinding(@NonNull ScrollView rootView,
      @NonNull TextView importUpdateSummaryCategoriesTv,
      @NonNull TextView importUpdateSummaryChangedTv,
      @NonNull TextView importUpdateSummaryCustomAddedTv,
      @NonNull TextView importUpdateSummaryCustomClearedTv,
      @NonNull LinearLayout importUpdateSummaryCustomFieldsLl,
      @NonNull TextView importUpdateSummaryCustomUpdatedTv,
      @NonNull TextView importUpdateSummaryLocationsTv,
      @NonNull TextView importUpdateSummaryProductsCreatedTv,
      @NonNull TextView importUpdateSummaryProductsUpdatedTv,
      @NonNull LinearLayout importUpdateSummaryRelatedRecordsLl,
      @NonNull TextView importUpdateSummaryRowsSkippedTv,
      @NonNull TextView importUpdateSummaryStockTransactionsTv,
      @NonNull TextView importUpdateSummaryUnitsTv) {
    this.rootView = rootView;
    this.importUpdateSummaryCategoriesTv = importUpdateSummaryCategoriesTv;
    this.importUpdateSummaryChangedTv = importUpdateSummaryChangedTv;
    this.importUpdateSummaryCustomAddedTv = importUpdateSummaryCustomAddedTv;
    this.importUpdateSummaryCustomClearedTv = importUpdateSummaryCustomClearedTv;
    this.importUpdateSummaryCustomFieldsLl = importUpdateSummaryCustomFieldsLl;
    this.importUpdateSummaryCustomUpdatedTv = importUpdateSummaryCustomUpdatedTv;
    this.importUpdateSummaryLocationsTv = importUpdateSummaryLocationsTv;
    this.importUpdateSummaryProductsCreatedTv = importUpdateSummaryProductsCreatedTv;
    this.importUpdateSummaryProductsUpdatedTv = importUpdateSummaryProductsUpdatedTv;
    this.importUpdateSummaryRelatedRecordsLl = importUpdateSummaryRelatedRecordsLl;
    this.importUpdateSummaryRowsSkippedTv = importUpdateSummaryRowsSkippedTv;
    this.importUpdateSummaryStockTransactionsTv = importUpdateSummaryStockTransactionsTv;
    this.importUpdateSummaryUnitsTv = importUpdateSummaryUnitsTv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImportUpdateSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached variant: the root is neither added to any parent nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImportUpdateSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the ScrollView itself. parent is
    // passed only to derive layout params, and the manual addView below needs it non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_import_update_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImportUpdateSummaryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The labeled block lets any of the thirteen checks jump straight to the shared error path
    // below, with id still set to the failing lookup.
    missingId: {
      // Lookups run in the same alphabetical order as the fields. For example, a layout missing
      // both the changed and units views reports import_update_summary_changed_tv, the second
      // check, and never reaches the units lookup.
      id = R.id.import_update_summary_categories_tv;
      TextView importUpdateSummaryCategoriesTv = ViewBindings.findChildViewById(rootView, id);
      if (importUpdateSummaryCategoriesTv == null) {
        break missingId;
      }

      id = R.id.import_update_summary_changed_tv;
      TextView importUpdateSummaryChangedTv = ViewBindings.findChildViewById(rootView, id);
      if (importUpdateSummaryChangedTv == null) {
        break missingId;
      }

      id = R.id.import_update_summary_custom_added_tv;
      TextView importUpdateSummaryCustomAddedTv = ViewBindings.findChildViewById(rootView, id);
      if (importUpdateSummaryCustomAddedTv == null) {
        break missingId;
      }

      id = R.id.import_update_summary_custom_cleared_tv;
      TextView importUpdateSummaryCustomClearedTv = ViewBindings.findChildViewById(rootView, id);
      if (importUpdateSummaryCustomClearedTv == null) {
        break missingId;
      }

      id = R.id.import_update_summary_custom_fields_ll;
      LinearLayout importUpdateSummaryCustomFieldsLl = ViewBindings.findChildViewById(rootView, id);
      if (importUpdateSummaryCustomFieldsLl == null) {
        break missingId;
      }

      id = R.id.import_update_summary_custom_updated_tv;
      TextView importUpdateSummaryCustomUpdatedTv = ViewBindings.findChildViewById(rootView, id);
      if (importUpdateSummaryCustomUpdatedTv == null) {
        break missingId;
      }

      id = R.id.import_update_summary_locations_tv;
      TextView importUpdateSummaryLocationsTv = ViewBindings.findChildViewById(rootView, id);
      if (importUpdateSummaryLocationsTv == null) {
        break missingId;
      }

      id = R.id.import_update_summary_products_created_tv;
      TextView importUpdateSummaryProductsCreatedTv = ViewBindings.findChildViewById(rootView, id);
      if (importUpdateSummaryProductsCreatedTv == null) {
        break missingId;
      }

      id = R.id.import_update_summary_products_updated_tv;
      TextView importUpdateSummaryProductsUpdatedTv = ViewBindings.findChildViewById(rootView, id);
      if (importUpdateSummaryProductsUpdatedTv == null) {
        break missingId;
      }

      id = R.id.import_update_summary_related_records_ll;
      LinearLayout importUpdateSummaryRelatedRecordsLl = ViewBindings.findChildViewById(rootView, id);
      if (importUpdateSummaryRelatedRecordsLl == null) {
        break missingId;
      }

      id = R.id.import_update_summary_rows_skipped_tv;
      TextView importUpdateSummaryRowsSkippedTv = ViewBindings.findChildViewById(rootView, id);
      if (importUpdateSummaryRowsSkippedTv == null) {
        break missingId;
      }

      id = R.id.import_update_summary_stock_transactions_tv;
      TextView importUpdateSummaryStockTransactionsTv = ViewBindings.findChildViewById(rootView, id);
      if (importUpdateSummaryStockTransactionsTv == null) {
        break missingId;
      }

      id = R.id.import_update_summary_units_tv;
      TextView importUpdateSummaryUnitsTv = ViewBindings.findChildViewById(rootView, id);
      // Last check; passing it means every required view is present.
      if (importUpdateSummaryUnitsTv == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null; the root cast throws
      // ClassCastException if the layout root is not a ScrollView.
      return new DialogImportUpdateSummaryBinding((ScrollView) rootView,
          importUpdateSummaryCategoriesTv, importUpdateSummaryChangedTv,
          importUpdateSummaryCustomAddedTv, importUpdateSummaryCustomClearedTv,
          importUpdateSummaryCustomFieldsLl, importUpdateSummaryCustomUpdatedTv,
          importUpdateSummaryLocationsTv, importUpdateSummaryProductsCreatedTv,
          importUpdateSummaryProductsUpdatedTv, importUpdateSummaryRelatedRecordsLl,
          importUpdateSummaryRowsSkippedTv, importUpdateSummaryStockTransactionsTv,
          importUpdateSummaryUnitsTv);
    }
    // getResourceName resolves the last assigned id to its full resource name, so the message
    // points to the exact view absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
