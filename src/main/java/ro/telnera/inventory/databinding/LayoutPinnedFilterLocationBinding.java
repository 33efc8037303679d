/*
 * Wraps the layout_pinned_filter_location layout, whose root is itself a SuperAct, so
 * pinnedLocationSact and getRoot return the very same view. bind performs no child lookup, only a
 * null check and a cast.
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

public final class LayoutPinnedFilterLocationBinding implements ViewBinding {
  @NonNull
  private final SuperAct rootView;

  @NonNull
  public final SuperAct pinnedLocationSact;

  private LayoutPinnedFilterLocationBinding(@NonNull SuperAct rootView,
      @NonNull SuperAct pinnedLocationSact) {
    this.rootView = rootView;
    this.pinnedLocationSact = pinnedLocationSact;
  }

  @Override
  @NonNull
  public SuperAct getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPinnedFilterLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPinnedFilterLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_pinned_filter_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPinnedFilterLocationBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts below and be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a SuperAct throws ClassCastException here.
    SuperAct pinnedLocationSact = (SuperAct) rootView;

    return new LayoutPinnedFilterLocationBinding((SuperAct) rootView, pinnedLocationSact);
  }
}
