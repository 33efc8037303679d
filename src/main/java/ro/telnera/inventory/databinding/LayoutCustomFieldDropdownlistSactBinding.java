/*
 * Wraps a layout whose root view is a SuperAct and which exposes no children, so bind only
 * null-checks and casts that root. inflate creates the view from its resource, adds it to the
 * parent if asked, and passes it to bind. getRoot returns the same SuperAct.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.custom_views.SuperAct;

public final class LayoutCustomFieldDropdownlistSactBinding implements ViewBinding {
  @NonNull
  private final SuperAct rootView;

  private LayoutCustomFieldDropdownlistSactBinding(@NonNull final SuperAct rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SuperAct getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomFieldDropdownlistSactBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomFieldDropdownlistSactBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching is left to addView, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.layout_custom_field_dropdownlist_sact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomFieldDropdownlistSactBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast below, since casting null always
    // succeeds, and would give a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutCustomFieldDropdownlistSactBinding((SuperAct) rootView);
  }
}
