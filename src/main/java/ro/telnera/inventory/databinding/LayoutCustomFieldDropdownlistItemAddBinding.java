/*
 * Wraps a layout whose root is a Material TextInputLayout and which exposes no child views, so
 * binding is just a null check and a cast of the root. inflate builds the view from its resource
 * and passes it to bind. getRoot then returns that TextInputLayout.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

public final class LayoutCustomFieldDropdownlistItemAddBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  private LayoutCustomFieldDropdownlistItemAddBinding(@NonNull final TextInputLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomFieldDropdownlistItemAddBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomFieldDropdownlistItemAddBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params for
    // that parent. addView below then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_custom_field_dropdownlist_item_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomFieldDropdownlistItemAddBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast below and yield a binding whose getRoot
    // is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a TextInputLayout.
    return new LayoutCustomFieldDropdownlistItemAddBinding((TextInputLayout) rootView);
  }
}
