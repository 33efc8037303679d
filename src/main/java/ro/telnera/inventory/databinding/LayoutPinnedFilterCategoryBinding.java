/*
 * Wraps the layout_pinned_filter_category layout, whose root is itself a Spinner, so
 * pinnedCategorySpn and getRoot return the same object. bind does no child lookup at all; it only
 * checks for null and casts.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ro.telnera.inventory.R;

public final class LayoutPinnedFilterCategoryBinding implements ViewBinding {
  @NonNull
  private final Spinner rootView;

  @NonNull
  public final Spinner pinnedCategorySpn;

  private LayoutPinnedFilterCategoryBinding(@NonNull Spinner rootView,
      @NonNull Spinner pinnedCategorySpn) {
    this.rootView = rootView;
    this.pinnedCategorySpn = pinnedCategorySpn;
  }

  @Override
  @NonNull
  public Spinner getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPinnedFilterCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPinnedFilterCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_pinned_filter_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPinnedFilterCategoryBinding bind(@NonNull View rootView) {
    // Casting null would succeed and store null in both fields, so null is rejected here with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Spinner throws ClassCastException here.
    Spinner pinnedCategorySpn = (Spinner) rootView;

    return new LayoutPinnedFilterCategoryBinding((Spinner) rootView, pinnedCategorySpn);
  }
}
