/*
 * Binds the layout_spinner_default_dropdown_import layout, whose only view is a TextView. inflate
 * builds the view, optionally adds it to a parent and hands it to bind; bind rejects null, casts
 * the root and stores it as both rootView and text1, so the two fields are one object.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ro.telnera.inventory.R;

public final class LayoutSpinnerDefaultDropdownImportBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private LayoutSpinnerDefaultDropdownImportBinding(@NonNull TextView rootView,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpinnerDefaultDropdownImportBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpinnerDefaultDropdownImportBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attachToParent is true, because the view is added
    // by addView just below instead.
    View root = inflater.inflate(R.layout.layout_spinner_default_dropdown_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpinnerDefaultDropdownImportBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is any view type other than TextView.
    TextView text1 = (TextView) rootView;

    return new LayoutSpinnerDefaultDropdownImportBinding((TextView) rootView, text1);
  }
}
