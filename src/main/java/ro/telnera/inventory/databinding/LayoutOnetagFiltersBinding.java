/*
 * Wraps the layout_onetag_filters layout, a RelativeLayout holding a single CheckBox, in typed
 * final references. bind requires the d_filters_onetag_cb check box and throws if it is absent, so
 * the field is never null in a built binding.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutOnetagFiltersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox dFiltersOnetagCb;

  private LayoutOnetagFiltersBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox dFiltersOnetagCb) {
    this.rootView = rootView;
    this.dFiltersOnetagCb = dFiltersOnetagCb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOnetagFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent drops the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOnetagFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as this layout's root. The addView below requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_onetag_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOnetagFiltersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.d_filters_onetag_cb;
      CheckBox dFiltersOnetagCb = ViewBindings.findChildViewById(rootView, id);
      if (dFiltersOnetagCb == null) {
        break missingId;
      }

      return new LayoutOnetagFiltersBinding((RelativeLayout) rootView, dFiltersOnetagCb);
    }
    // There is only one lookup, so this message always names d_filters_onetag_cb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
