/*
 * Wraps the layout_onesimplespinnerelement_nfc layout in typed final references to its
 * LinearLayout root and its fields_tv and values_tv text views. It looks up the same two IDs as
 * the dropdown binding but inflates a different layout, so each layout must declare both IDs for
 * its own bind to succeed. A missing ID makes bind throw, naming the first one not found.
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

public final class LayoutOnesimplespinnerelementNfcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fieldsTv;

  @NonNull
  public final TextView valuesTv;

  private LayoutOnesimplespinnerelementNfcBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fieldsTv, @NonNull TextView valuesTv) {
    this.rootView = rootView;
    this.fieldsTv = fieldsTv;
    this.valuesTv = valuesTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOnesimplespinnerelementNfcBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout_ attributes on the root are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOnesimplespinnerelementNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the row's root, not the parent. The addView
    // below needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_onesimplespinnerelement_nfc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOnesimplespinnerelementNfcBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fields_tv;
      TextView fieldsTv = ViewBindings.findChildViewById(rootView, id);
      if (fieldsTv == null) {
        break missingId;
      }

      // Reached only after fields_tv was found, so a break here leaves id at values_tv for the
      // message.
      id = R.id.values_tv;
      TextView valuesTv = ViewBindings.findChildViewById(rootView, id);
      if (valuesTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new LayoutOnesimplespinnerelementNfcBinding((LinearLayout) rootView, fieldsTv,
          valuesTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
