/*
 * Binds the dashboard low-stock card layout, whose root is a CardView, to an object that holds its
 * four required child views. Both inflate overloads inflate the layout and pass the root to bind.
 * bind looks up each child by id and builds the instance only when all four are found. Otherwise
 * it throws NullPointerException naming the first missing id, so no instance ever has a null
 * field.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutInventoryDashboardLowStockBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView descriptionTv;

  @NonNull
  public final TextView lowStockBtn;

  @NonNull
  public final LinearLayout mainLl;

  @NonNull
  public final ProgressBar mainPb;

  private LayoutInventoryDashboardLowStockBinding(@NonNull CardView rootView,
      @NonNull TextView descriptionTv, @NonNull TextView lowStockBtn, @NonNull LinearLayout mainLl,
      @NonNull ProgressBar mainPb) {
    this.rootView = rootView;
    this.descriptionTv = descriptionTv;
    this.lowStockBtn = lowStockBtn;
    this.mainLl = mainLl;
    this.mainPb = mainPb;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInventoryDashboardLowStockBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInventoryDashboardLowStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent, when given, only supplies layout params for the root. Attaching happens
    // below, and attachToParent true needs a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.layout_inventory_dashboard_low_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInventoryDashboardLowStockBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup, and lookups run in the order below. With descriptionTv and
    // mainPb both missing, the message therefore names descriptionTv.
    missingId: {
      id = R.id.descriptionTv;
      TextView descriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTv == null) {
        break missingId;
      }

      id = R.id.lowStockBtn;
      TextView lowStockBtn = ViewBindings.findChildViewById(rootView, id);
      if (lowStockBtn == null) {
        break missingId;
      }

      id = R.id.mainLl;
      LinearLayout mainLl = ViewBindings.findChildViewById(rootView, id);
      if (mainLl == null) {
        break missingId;
      }

      id = R.id.mainPb;
      ProgressBar mainPb = ViewBindings.findChildViewById(rootView, id);
      if (mainPb == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast fails with ClassCastException if
      // the root is not a CardView.
      return new LayoutInventoryDashboardLowStockBinding((CardView) rootView, descriptionTv,
          lowStockBtn, mainLl, mainPb);
    }
    // Converts the id recorded at the failed lookup into its resource name, for example one ending
    // in id/lowStockBtn, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
