/*
 * Binds the layout_spinner_locations_with_stock layout, a LinearLayout root holding two TextViews,
 * nameTv and stockTv. inflate creates the view tree and passes it to bind, which looks up each
 * child by id in turn and builds the holder only when both are present. A missing child ends in a
 * NullPointerException naming its resource.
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

public final class LayoutSpinnerLocationsWithStockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView stockTv;

  private LayoutSpinnerLocationsWithStockBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nameTv, @NonNull TextView stockTv) {
    this.rootView = rootView;
    this.nameTv = nameTv;
    this.stockTv = stockTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpinnerLocationsWithStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpinnerLocationsWithStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_spinner_locations_with_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpinnerLocationsWithStockBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in order, so when both children are absent the message names nameTv, the first
    // one checked.
    missingId: {
      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.stockTv;
      TextView stockTv = ViewBindings.findChildViewById(rootView, id);
      if (stockTv == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a root that is not a LinearLayout then
      // throws ClassCastException.
      return new LayoutSpinnerLocationsWithStockBinding((LinearLayout) rootView, nameTv, stockTv);
    }
    // Reached only through break, with id still holding the id that was not found; getResourceName
    // turns it into package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
