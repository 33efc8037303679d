/*
 * Wraps the navigation drawer footer layout, whose only required child is the website text view.
 * Inflation goes through inflate, which hands the new view to bind. bind either finds that child
 * and builds the binding or throws naming its id.
 */
package ro.telnera.inventory.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutNavDrawerFooterInventoryListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView navDrawerWebsiteTv;

  private LayoutNavDrawerFooterInventoryListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView navDrawerWebsiteTv) {
    this.rootView = rootView;
    this.navDrawerWebsiteTv = navDrawerWebsiteTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavDrawerFooterInventoryListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation: there is no parent to supply layout parameters and nothing to attach to.
    return inflate(inflater, null, false);
  }

  /**
   * The parent only informs layout parameters during inflation. Attaching happens afterwards
   * through addView, and only when attachToParent is true, which then needs a non-null parent.
   */
  @SuppressLint("RestrictedApi")
  @NonNull
  public static LayoutNavDrawerFooterInventoryListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.layout_nav_drawer_footer_inventory_list, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static LayoutNavDrawerFooterInventoryListBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // With a single lookup the labeled block has one break. Reaching the end of the block means
    // that lookup failed.
    missingId: {
      id = R.id.nav_drawer_website_tv;
      TextView navDrawerWebsiteTv = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerWebsiteTv == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; a different root type fails this cast with
      // ClassCastException.
      return new LayoutNavDrawerFooterInventoryListBinding((RelativeLayout) rootView,
          navDrawerWebsiteTv);
    }
    // The resource name, not the raw integer, goes into the message, so the failing id can be read
    // directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
