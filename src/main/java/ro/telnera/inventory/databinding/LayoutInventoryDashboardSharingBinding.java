/*
 * Binds the dashboard sharing card layout, whose root is a CardView, to an object that holds its
 * four required child views. Both inflate overloads inflate the layout and pass the root to bind.
 * bind looks up each child by id and builds the instance only when every lookup succeeds.
 * Otherwise it throws NullPointerException naming the first missing id, so a returned binding
 * never holds null.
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

public final class LayoutInventoryDashboardSharingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView descriptionTv;

  @NonNull
  public final LinearLayout mainLl;

  @NonNull
  public final ProgressBar mainPb;

  @NonNull
  public final TextView shareBtn;

  private LayoutInventoryDashboardSharingBinding(@NonNull CardView rootView,
      @NonNull TextView descriptionTv, @NonNull LinearLayout mainLl, @NonNull ProgressBar mainPb,
      @NonNull TextView shareBtn) {
    this.rootView = rootView;
    this.descriptionTv = descriptionTv;
    this.mainLl = mainLl;
    this.mainPb = mainPb;
    this.shareBtn = shareBtn;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInventoryDashboardSharingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached. The caller must then attach getRoot
    // where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInventoryDashboardSharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root during inflation. It is attached
    // separately below, and only when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_inventory_dashboard_sharing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInventoryDashboardSharingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order below decides which id is reported. If shareBtn and mainLl are both missing, the
    // message names mainLl, since it is checked first.
    missingId: {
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

      id = R.id.shareBtn;
      TextView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CardView. Any other root type fails here with
      // ClassCastException, after all lookups have passed.
      return new LayoutInventoryDashboardSharingBinding((CardView) rootView, descriptionTv, mainLl,
          mainPb, shareBtn);
    }
    // Resolves the id left by the failed lookup to its resource name, for example one ending in
    // id/shareBtn. This name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
