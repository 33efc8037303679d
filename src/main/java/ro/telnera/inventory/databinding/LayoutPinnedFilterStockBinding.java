/*
 * Wraps the layout_pinned_filter_stock layout, whose root is itself a Spinner, so pinnedStockSpn
 * and getRoot are the same object. bind does no child lookup; it only rejects null and casts.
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

public final class LayoutPinnedFilterStockBinding implements ViewBinding {
  @NonNull
  private final Spinner rootView;

  @NonNull
  public final Spinner pinnedStockSpn;

  private LayoutPinnedFilterStockBinding(@NonNull Spinner rootView,
      @NonNull Spinner pinnedStockSpn) {
    this.rootView = rootView;
    this.pinnedStockSpn = pinnedStockSpn;
  }

  @Override
  @NonNull
  public Spinner getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPinnedFilterStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPinnedFilterStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_pinned_filter_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPinnedFilterStockBinding bind(@NonNull View rootView) {
    // A null root would otherwise pass both casts and be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Spinner throws ClassCastException here.
    Spinner pinnedStockSpn = (Spinner) rootView;

    return new LayoutPinnedFilterStockBinding((Spinner) rootView, pinnedStockSpn);
  }
}
