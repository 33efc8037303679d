/*
 * Gives typed access to the two text views of the license pack item layout. Callers either inflate
 * the layout through an inflate overload or pass an already inflated view to bind. Both paths end
 * in bind, which looks up each required child by id and wraps them in a binding. If a child is
 * missing, bind throws instead of returning a partly filled binding.
 */
package ro.telnera.inventory.databinding;

import android.annotation.SuppressLint;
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

public final class LayoutItemLicensePackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView packQuantityTextView;

  @NonNull
  public final TextView packTypeTextView;

  private LayoutItemLicensePackBinding(@NonNull LinearLayout rootView,
      @NonNull TextView packQuantityTextView, @NonNull TextView packTypeTextView) {
    this.rootView = rootView;
    this.packQuantityTextView = packQuantityTextView;
    this.packTypeTextView = packTypeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The one-argument form inflates with no parent and no attaching, so the returned root is
   * detached and has no parent-derived layout parameters.
   */
  @NonNull
  public static LayoutItemLicensePackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater so layout parameters can be generated from it, but never
   * attaches during inflation. The view is added by hand only when attachToParent is true, so that
   * case needs a non-null parent.
   */
  @SuppressLint("RestrictedApi")
  @NonNull
  public static LayoutItemLicensePackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.layout_item_license_pack, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static LayoutItemLicensePackBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // The labeled block gives every failed lookup one exit through break. The return inside it
    // runs only when both views were found.
    missingId: {
      id = R.id.packQuantityTextView;
      TextView packQuantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (packQuantityTextView == null) {
        break missingId;
      }

      id = R.id.packTypeTextView;
      TextView packTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (packTypeTextView == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LayoutItemLicensePackBinding((LinearLayout) rootView, packQuantityTextView,
          packTypeTextView);
    }
    // Turns the numeric id into its resource name so the exception text names the view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
