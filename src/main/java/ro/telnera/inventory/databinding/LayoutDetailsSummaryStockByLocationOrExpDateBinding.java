/*
 * Binds a stock summary row for a location or expiry date: a ConstraintLayout with a title, a
 * count text and a menu ImageView. Unlike the other fields, cl353653 is not looked up by id; it is
 * the root itself. Because of that, bind searches for only three children.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutDetailsSummaryStockByLocationOrExpDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, so this field and getRoot return the same view.
   */
  @NonNull
  public final ConstraintLayout cl353653;

  @NonNull
  public final TextView locationTitleTv;

  @NonNull
  public final ImageView menuBtn;

  @NonNull
  public final TextView productCountByLocationTv;

  private LayoutDetailsSummaryStockByLocationOrExpDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cl353653, @NonNull TextView locationTitleTv,
      @NonNull ImageView menuBtn, @NonNull TextView productCountByLocationTv) {
    this.rootView = rootView;
    this.cl353653 = cl353653;
    this.locationTitleTv = locationTitleTv;
    this.menuBtn = menuBtn;
    this.productCountByLocationTv = productCountByLocationTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDetailsSummaryStockByLocationOrExpDateBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetailsSummaryStockByLocationOrExpDateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true the root is added by
    // addView, so the parent must be non-null.
    View root = inflater.inflate(R.layout.layout_details_summary_stock_by_location_or_exp_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts the root first, then runs three lookups in order and stops at the first missing child.
   */
  @NonNull
  public static LayoutDetailsSummaryStockByLocationOrExpDateBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id`.
    int id;
    missingId: {
      // Casting first means a root of another type fails with ClassCastException before any child
      // is searched; no id is involved for this field.
      ConstraintLayout cl353653 = (ConstraintLayout) rootView;

      id = R.id.location_title_tv;
      TextView locationTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (locationTitleTv == null) {
        break missingId;
      }

      id = R.id.menuBtn;
      ImageView menuBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.product_count_by_location_tv;
      TextView productCountByLocationTv = ViewBindings.findChildViewById(rootView, id);
      if (productCountByLocationTv == null) {
        break missingId;
      }

      // This cast repeats the earlier one on the same object, so it cannot fail here.
      return new LayoutDetailsSummaryStockByLocationOrExpDateBinding((ConstraintLayout) rootView,
          cl353653, locationTitleTv, menuBtn, productCountByLocationTv);
    }
    // Example: if location_title_tv is found but menuBtn is absent, id holds R.id.menuBtn and the
    // message ends with its resource name; product_count_by_location_tv is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
