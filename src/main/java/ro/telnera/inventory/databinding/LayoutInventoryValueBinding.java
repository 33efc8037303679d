/*
 * Binds the layout_inventory_value layout, whose LinearLayout root carries the
 * inventoryValueLayout id itself and contains one TextView. inflate creates the tree and bind
 * returns a binding with both views, throwing if the TextView is absent.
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

public final class LayoutInventoryValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, since this id belongs to the root itself.
   */
  @NonNull
  public final LinearLayout inventoryValueLayout;

  @NonNull
  public final TextView inventoryValueValuesTv;

  /**
   * Private; only bind creates instances.
   */
  private LayoutInventoryValueBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout inventoryValueLayout, @NonNull TextView inventoryValueValuesTv) {
    this.rootView = rootView;
    this.inventoryValueLayout = inventoryValueLayout;
    this.inventoryValueValuesTv = inventoryValueValuesTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInventoryValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInventoryValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No attaching during inflation, so the LinearLayout root is returned. A non-null parent is
    // needed when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_inventory_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInventoryValueBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is cast directly instead of being looked up, because the child lookup searches
      // only below the root. A root that is not a LinearLayout throws ClassCastException here,
      // before any lookup.
      LinearLayout inventoryValueLayout = (LinearLayout) rootView;

      // This is the only assignment of id. It comes before the only break, which gives id a value
      // when the exception message is built.
      id = R.id.inventoryValueValuesTv;
      TextView inventoryValueValuesTv = ViewBindings.findChildViewById(rootView, id);
      if (inventoryValueValuesTv == null) {
        break missingId;
      }

      return new LayoutInventoryValueBinding((LinearLayout) rootView, inventoryValueLayout,
          inventoryValueValuesTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Whenever this runs, the message names id/inventoryValueValuesTv, as that is the only id ever
    // looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
