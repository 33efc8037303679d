/*
 * Binds a layout rooted at a LinearLayout that holds the TextInputEditText daysBeforeExpirationEt
 * and the TextView textView45. inflate creates the view from its resource and hands it to bind.
 * bind finds the edit text first and the label second, and throws naming the first one that is
 * absent. Once both are found, they are stored with the root in final fields.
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

import com.google.android.material.textfield.TextInputEditText;

import ro.telnera.inventory.R;

public final class LayoutCustomFieldAlertDaysExtraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText daysBeforeExpirationEt;

  @NonNull
  public final TextView textView45;

  private LayoutCustomFieldAlertDaysExtraBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextInputEditText daysBeforeExpirationEt,
      @NonNull final TextView textView45) {
    this.rootView = rootView;
    this.daysBeforeExpirationEt = daysBeforeExpirationEt;
    this.textView45 = textView45;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomFieldAlertDaysExtraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomFieldAlertDaysExtraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only applies the parent's layout params. If
    // attachToParent is true, addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_custom_field_alert_days_extra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomFieldAlertDaysExtraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.daysBeforeExpirationEt;
      // The result is cast to TextInputEditText on assignment. A view with this id but of another
      // type throws ClassCastException instead of being reported as missing.
      TextInputEditText daysBeforeExpirationEt = ViewBindings.findChildViewById(rootView, id);
      if (daysBeforeExpirationEt == null) {
        break missingId;
      }

      id = R.id.textView45;
      TextView textView45 = ViewBindings.findChildViewById(rootView, id);
      if (textView45 == null) {
        break missingId;
      }

      return new LayoutCustomFieldAlertDaysExtraBinding((LinearLayout) rootView,
          daysBeforeExpirationEt, textView45);
    }
    // If only textView45 is absent, id still holds R.id.textView45 from the second lookup, so the
    // message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
