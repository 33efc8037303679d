/*
 * Binds the layout_spinner_default_dropdown layout, made of one TextView that is both the root and
 * text1. The inflate overloads create the view and pass it to bind, which checks for null, casts
 * it and stores the same object in both fields.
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

public final class LayoutSpinnerDefaultDropdownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private LayoutSpinnerDefaultDropdownBinding(@NonNull TextView rootView,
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
  public static LayoutSpinnerDefaultDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive layout parameters from, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpinnerDefaultDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_spinner_default_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpinnerDefaultDropdownBinding bind(@NonNull View rootView) {
    // Fails fast with a message naming the parameter, before the cast below can run on null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text1 = (TextView) rootView;

    return new LayoutSpinnerDefaultDropdownBinding((TextView) rootView, text1);
  }
}
