/*
 * Binds the CardView root of the layout_inventory_dashboard_authenticate layout and four children:
 * two TextViews, a LinearLayout and a ProgressBar. inflate loads the layout and hands it to bind.
 * bind looks up each child by id in a fixed order and builds the binding only when all four exist;
 * otherwise it throws, naming the first id that failed. Because the constructor is private, every
 * field is non-null and set once.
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

public final class LayoutInventoryDashboardAuthenticateBinding implements ViewBinding {
  /**
   * bind casts the view it receives to CardView, so the layout's top element must be a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView authenticateBtn;

  @NonNull
  public final TextView descriptionTv;

  @NonNull
  public final LinearLayout mainLl;

  @NonNull
  public final ProgressBar mainPb;

  private LayoutInventoryDashboardAuthenticateBinding(@NonNull CardView rootView,
      @NonNull TextView authenticateBtn, @NonNull TextView descriptionTv,
      @NonNull LinearLayout mainLl, @NonNull ProgressBar mainPb) {
    this.rootView = rootView;
    this.authenticateBtn = authenticateBtn;
    this.descriptionTv = descriptionTv;
    this.mainLl = mainLl;
    this.mainPb = mainPb;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInventoryDashboardAuthenticateBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInventoryDashboardAuthenticateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_inventory_dashboard_authenticate, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInventoryDashboardAuthenticateBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Lookups stop at the first null. With descriptionTv and mainPb both absent, authenticateBtn
    // is found, the search stops at descriptionTv, and only descriptionTv is named in the
    // exception.
    missingId: {
      id = R.id.authenticateBtn;
      // The result is assigned to TextView, so the element with id authenticateBtn must be a
      // TextView or a subclass, or the assignment's cast fails.
      TextView authenticateBtn = ViewBindings.findChildViewById(rootView, id);
      if (authenticateBtn == null) {
        break missingId;
      }

      id = R.id.descriptionTv;
      TextView descriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTv == null) {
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

      return new LayoutInventoryDashboardAuthenticateBinding((CardView) rootView, authenticateBtn,
          descriptionTv, mainLl, mainPb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
