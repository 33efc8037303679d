/*
 * Binds the transactions-import summary dialog: a ScrollView root holding four TextViews and one
 * LinearLayout, all reached through public final fields. Callers either inflate
 * R.layout.dialog_import_transactions_summary, optionally adding it to a parent, or pass an
 * existing root to bind. bind walks the five ids in a fixed order. It either returns an instance
 * whose view fields are all non-null or throws a NullPointerException naming the first absent id.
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

public final class DialogImportTransactionsSummaryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView importTransactionsSummaryImportedTv;

  @NonNull
  public final TextView importTransactionsSummaryLocationsTv;

  /**
   * Typed as LinearLayout rather than TextView. bind looks it up with that target type, so the
   * view under this id has to be a LinearLayout or the assignment fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout importTransactionsSummaryRelatedRecordsLl;

  @NonNull
  public final TextView importTransactionsSummaryRowsSkippedTv;

  @NonNull
  public final TextView importTransactionsSummaryTransactionsImportedTv;

  private DialogImportTransactionsSummaryBinding(@NonNull ScrollView rootView,
      @NonNull TextView importTransactionsSummaryImportedTv,
      @NonNull TextView importTransactionsSummaryLocationsTv,
      @NonNull LinearLayout importTransactionsSummaryRelatedRecordsLl,
      @NonNull TextView importTransactionsSummaryRowsSkippedTv,
      @NonNull TextView importTransactionsSummaryTransactionsImportedTv) {
    this.rootView = rootView;
    this.importTransactionsSummaryImportedTv = importTransactionsSummaryImportedTv;
    this.importTransactionsSummaryLocationsTv = importTransactionsSummaryLocationsTv;
    this.importTransactionsSummaryRelatedRecordsLl = importTransactionsSummaryRelatedRecordsLl;
    this.importTransactionsSummaryRowsSkippedTv = importTransactionsSummaryRowsSkippedTv;
    this.importTransactionsSummaryTransactionsImportedTv = importTransactionsSummaryTransactionsImportedTv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImportTransactionsSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root is left without container-derived layout params and
    // is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImportTransactionsSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated ScrollView, not parent. Attaching
    // happens on the next lines, which need parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_import_transactions_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImportTransactionsSummaryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.import_transactions_summary_imported_tv;
      TextView importTransactionsSummaryImportedTv = ViewBindings.findChildViewById(rootView, id);
      if (importTransactionsSummaryImportedTv == null) {
        break missingId;
      }

      id = R.id.import_transactions_summary_locations_tv;
      TextView importTransactionsSummaryLocationsTv = ViewBindings.findChildViewById(rootView, id);
      if (importTransactionsSummaryLocationsTv == null) {
        break missingId;
      }

      // Each lookup overwrites id before searching, so at a break id names exactly the view that
      // was not found. For example, if this LinearLayout is absent, the message reports
      // import_transactions_summary_related_records_ll even when later views are absent too.
      id = R.id.import_transactions_summary_related_records_ll;
      LinearLayout importTransactionsSummaryRelatedRecordsLl = ViewBindings.findChildViewById(rootView, id);
      if (importTransactionsSummaryRelatedRecordsLl == null) {
        break missingId;
      }

      id = R.id.import_transactions_summary_rows_skipped_tv;
      TextView importTransactionsSummaryRowsSkippedTv = ViewBindings.findChildViewById(rootView, id);
      if (importTransactionsSummaryRowsSkippedTv == null) {
        break missingId;
      }

      id = R.id.import_transactions_summary_transactions_imported_tv;
      TextView importTransactionsSummaryTransactionsImportedTv = ViewBindings.findChildViewById(rootView, id);
      if (importTransactionsSummaryTransactionsImportedTv == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the root cast throws
      // ClassCastException if the layout root is not a ScrollView.
      return new DialogImportTransactionsSummaryBinding((ScrollView) rootView,
          importTransactionsSummaryImportedTv, importTransactionsSummaryLocationsTv,
          importTransactionsSummaryRelatedRecordsLl, importTransactionsSummaryRowsSkippedTv,
          importTransactionsSummaryTransactionsImportedTv);
    }
    // Reached only through a break, so id is always the lookup that failed; the thrown
    // NullPointerException carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
