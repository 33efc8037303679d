/*
 * Binds the ImageView and TextView of the layout_display_bluetooth_printers layout and its
 * ConstraintLayout root. inflate loads the layout and hands it to bind. bind finds each child by
 * id and returns a binding only when both exist; otherwise it throws with the first missing id's
 * name. The constructor is private, so every instance has non-null views.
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

public final class LayoutDisplayBluetoothPrintersBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView oneitemIv;

  @NonNull
  public final TextView oneitemTitle;

  private LayoutDisplayBluetoothPrintersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView oneitemIv, @NonNull TextView oneitemTitle) {
    this.rootView = rootView;
    this.oneitemIv = oneitemIv;
    this.oneitemTitle = oneitemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDisplayBluetoothPrintersBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDisplayBluetoothPrintersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_display_bluetooth_printers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDisplayBluetoothPrintersBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.oneitem_iv;
      // The lookup result is cast to ImageView at this assignment, so the element with id
      // oneitem_iv must be an ImageView or a subclass, or a ClassCastException follows.
      ImageView oneitemIv = ViewBindings.findChildViewById(rootView, id);
      if (oneitemIv == null) {
        break missingId;
      }

      id = R.id.oneitem_title;
      TextView oneitemTitle = ViewBindings.findChildViewById(rootView, id);
      if (oneitemTitle == null) {
        break missingId;
      }

      return new LayoutDisplayBluetoothPrintersBinding((ConstraintLayout) rootView, oneitemIv,
          oneitemTitle);
    }
    // Only reached after a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
