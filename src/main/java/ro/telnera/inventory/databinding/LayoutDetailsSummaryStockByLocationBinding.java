/*
 * Binds the location-title and product-count TextViews of the
 * layout_details_summary_stock_by_location layout, together with its LinearLayout root. inflate
 * loads the layout and delegates to bind. bind finds both children by id and builds the binding
 * only when both exist; otherwise it throws with the missing id's resource name. Fields are final
 * and set once by the private constructor.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutDetailsSummaryStockByLocationBinding implements ViewBinding {
  /**
   * bind casts the view it receives to LinearLayout, so this layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView locationTitleTv;

  @NonNull
  public final TextView productCountByLocationTv;

  private LayoutDetailsSummaryStockByLocationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView locationTitleTv, @NonNull TextView productCountByLocationTv) {
    this.rootView = rootView;
    this.locationTitleTv = locationTitleTv;
    this.productCountByLocationTv = productCountByLocationTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDetailsSummaryStockByLocationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetailsSummaryStockByLocationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches here; parent only supplies layout params, and attaching happens in the next
    // step when requested.
    View root = inflater.inflate(R.layout.layout_details_summary_stock_by_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDetailsSummaryStockByLocationBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // location_title_tv is checked first, so if both views are absent the exception names
    // location_title_tv and not product_count_by_location_tv.
    missingId: {
      id = R.id.location_title_tv;
      TextView locationTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (locationTitleTv == null) {
        break missingId;
      }

      id = R.id.product_count_by_location_tv;
      TextView productCountByLocationTv = ViewBindings.findChildViewById(rootView, id);
      if (productCountByLocationTv == null) {
        break missingId;
      }

      return new LayoutDetailsSummaryStockByLocationBinding((LinearLayout) rootView, locationTitleTv,
          productCountByLocationTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
