/*
 * Gives typed access to the four views of the item_edit_quantity_by_location layout: three
 * TextViews and one ImageView. inflate builds that tree and passes its root to bind. bind looks up
 * the details, edit, name and quantity views in that order and stops with an exception at the
 * first one missing. When all four exist, the constructor stores them together with the root, and
 * getRoot returns the root as a ConstraintLayout.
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

/**
 * Built only by bind, so every field is non-null and comes from the same tree that getRoot
 * returns.
 */
public final class ItemEditQuantityByLocationBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout, unlike the other item bindings, because bind casts the passed root to
   * that class; a layout with a different top element fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView editQuantityLocationDetailsTv;

  /**
   * The only ImageView among the fields; the other three are TextViews, so only this field has
   * ImageView methods without a cast.
   */
  @NonNull
  public final ImageView editQuantityLocationEditIv;

  @NonNull
  public final TextView editQuantityLocationNameTv;

  @NonNull
  public final TextView editQuantityLocationQuantityTv;

  /**
   * The three TextView parameters sit next to one another in a set order (details, then the
   * ImageView, then name and quantity), and bind passes its arguments in the same order; swapping
   * two TextViews would compile but bind the wrong views.
   */
  private ItemEditQuantityByLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView editQuantityLocationDetailsTv,
      @NonNull ImageView editQuantityLocationEditIv,
      @NonNull TextView editQuantityLocationNameTv,
      @NonNull TextView editQuantityLocationQuantityTv) {
    this.rootView = rootView;
    this.editQuantityLocationDetailsTv = editQuantityLocationDetailsTv;
    this.editQuantityLocationEditIv = editQuantityLocationEditIv;
    this.editQuantityLocationNameTv = editQuantityLocationNameTv;
    this.editQuantityLocationQuantityTv = editQuantityLocationQuantityTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditQuantityByLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditQuantityByLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false, so parent only shapes the root's layout params;
    // attaching is done below with addView, which needs parent to be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_edit_quantity_by_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditQuantityByLocationBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its ID kept for the error message.
    int id;
    missingId: {
      // The order of lookups decides which ID the error reports: with the name and quantity views
      // both missing, the message names edit_quantity_location_name_tv.
      id = R.id.edit_quantity_location_details_tv;
      TextView editQuantityLocationDetailsTv = ViewBindings.findChildViewById(rootView, id);
      if (editQuantityLocationDetailsTv == null) {
        break missingId;
      }

      id = R.id.edit_quantity_location_edit_iv;
      ImageView editQuantityLocationEditIv = ViewBindings.findChildViewById(rootView, id);
      if (editQuantityLocationEditIv == null) {
        break missingId;
      }

      id = R.id.edit_quantity_location_name_tv;
      TextView editQuantityLocationNameTv = ViewBindings.findChildViewById(rootView, id);
      if (editQuantityLocationNameTv == null) {
        break missingId;
      }

      id = R.id.edit_quantity_location_quantity_tv;
      TextView editQuantityLocationQuantityTv = ViewBindings.findChildViewById(rootView, id);
      if (editQuantityLocationQuantityTv == null) {
        break missingId;
      }

      // Reached only when all four views were found; the ConstraintLayout cast is the last step
      // that can fail.
      return new ItemEditQuantityByLocationBinding((ConstraintLayout) rootView,
          editQuantityLocationDetailsTv, editQuantityLocationEditIv, editQuantityLocationNameTv,
          editQuantityLocationQuantityTv);
    }
    // id still holds the ID whose lookup returned null, and getResourceName turns it into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
