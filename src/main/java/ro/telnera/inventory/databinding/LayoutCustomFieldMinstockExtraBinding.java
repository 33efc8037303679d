/*
 * Binds a layout rooted at a LinearLayout that contains a TextInputEditText and a TextInputLayout,
 * both looked up by id. inflate builds the view from its resource and passes it to bind. bind
 * checks the edit text before the input layout and throws naming the first one absent. A binding
 * is built only when both exist, and it keeps them and the root as final fields.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

public final class LayoutCustomFieldMinstockExtraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText minStockGeneralValueEt;

  @NonNull
  public final TextInputLayout minStockGeneralValueTil;

  private LayoutCustomFieldMinstockExtraBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextInputEditText minStockGeneralValueEt,
      @NonNull final TextInputLayout minStockGeneralValueTil) {
    this.rootView = rootView;
    this.minStockGeneralValueEt = minStockGeneralValueEt;
    this.minStockGeneralValueTil = minStockGeneralValueTil;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomFieldMinstockExtraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomFieldMinstockExtraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params. With attachToParent true, it
    // must also be non-null for addView.
    View root = inflater.inflate(R.layout.layout_custom_field_minstock_extra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomFieldMinstockExtraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.minStockGeneralValueEt;
      // Each found view is cast to its field type on assignment. A view with the right id but
      // another type throws ClassCastException rather than taking the missing-view path.
      TextInputEditText minStockGeneralValueEt = ViewBindings.findChildViewById(rootView, id);
      if (minStockGeneralValueEt == null) {
        break missingId;
      }

      id = R.id.minStockGeneralValueTil;
      TextInputLayout minStockGeneralValueTil = ViewBindings.findChildViewById(rootView, id);
      if (minStockGeneralValueTil == null) {
        break missingId;
      }

      return new LayoutCustomFieldMinstockExtraBinding((LinearLayout) rootView,
          minStockGeneralValueEt, minStockGeneralValueTil);
    }
    // For example, if the edit text is found but minStockGeneralValueTil is not, id is
    // R.id.minStockGeneralValueTil here and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
