/*
 * Exposes the three TextViews of the locations-import summary dialog, held under a ScrollView
 * root, as final fields. inflate builds the view tree from
 * R.layout.dialog_import_locations_summary and hands it to bind. bind finds each TextView by id in
 * a fixed order and stops at the first one that is absent. It constructs the object only once all
 * three are found.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class DialogImportLocationsSummaryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView importLocationsSummaryImportedTv;

  @NonNull
  public final TextView importLocationsSummaryLocationsImportedTv;

  @NonNull
  public final TextView importLocationsSummaryRowsSkippedTv;

  /**
   * Private, so within this class instances come only from bind, which has already checked every
   * view argument for null.
   */
  private DialogImportLocationsSummaryBinding(@NonNull ScrollView rootView,
      @NonNull TextView importLocationsSummaryImportedTv,
      @NonNull TextView importLocationsSummaryLocationsImportedTv,
      @NonNull TextView importLocationsSummaryRowsSkippedTv) {
    this.rootView = rootView;
    this.importLocationsSummaryImportedTv = importLocationsSummaryImportedTv;
    this.importLocationsSummaryLocationsImportedTv = importLocationsSummaryLocationsImportedTv;
    this.importLocationsSummaryRowsSkippedTv = importLocationsSummaryRowsSkippedTv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImportLocationsSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImportLocationsSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while the call
    // still returns the inflated view itself. Attaching is then done by hand, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_import_locations_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImportLocationsSummaryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.import_locations_summary_imported_tv;
      TextView importLocationsSummaryImportedTv = ViewBindings.findChildViewById(rootView, id);
      if (importLocationsSummaryImportedTv == null) {
        break missingId;
      }

      // The order of these checks decides which id is reported. If both the imported and
      // rows-skipped views are absent, the message names import_locations_summary_imported_tv
      // because it is tried first.
      id = R.id.import_locations_summary_locations_imported_tv;
      TextView importLocationsSummaryLocationsImportedTv = ViewBindings.findChildViewById(rootView, id);
      if (importLocationsSummaryLocationsImportedTv == null) {
        break missingId;
      }

      id = R.id.import_locations_summary_rows_skipped_tv;
      TextView importLocationsSummaryRowsSkippedTv = ViewBindings.findChildViewById(rootView, id);
      if (importLocationsSummaryRowsSkippedTv == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new DialogImportLocationsSummaryBinding((ScrollView) rootView,
          importLocationsSummaryImportedTv, importLocationsSummaryLocationsImportedTv,
          importLocationsSummaryRowsSkippedTv);
    }
    // id still holds the last value assigned before the break. getResourceName turns that failing
    // id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
