/*
 * Binds the layout_pinned_filter_custom_field layout, a LinearLayout root holding a Spinner, a
 * SuperAct and a TextView, to typed final fields. Both inflate overloads route through bind, which
 * looks the three views up in a fixed order and throws a NullPointerException naming the first
 * missing ID. Instances hold only these references and belong to the one view tree they were built
 * from.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.custom_views.SuperAct;

public final class LayoutPinnedFilterCustomFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner pinnedCustomFieldSpn;

  @NonNull
  public final SuperAct pinnedCustomFieldValuesSact;

  @NonNull
  public final TextView pinnedNoValuesTv;

  private LayoutPinnedFilterCustomFieldBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner pinnedCustomFieldSpn, @NonNull SuperAct pinnedCustomFieldValuesSact,
      @NonNull TextView pinnedNoValuesTv) {
    this.rootView = rootView;
    this.pinnedCustomFieldSpn = pinnedCustomFieldSpn;
    this.pinnedCustomFieldValuesSact = pinnedCustomFieldValuesSact;
    this.pinnedNoValuesTv = pinnedNoValuesTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPinnedFilterCustomFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPinnedFilterCustomFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the LinearLayout root itself is returned; attaching is done by
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_pinned_filter_custom_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPinnedFilterCustomFieldBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the absent view. Example: Spinner
    // present but SuperAct absent gives a message naming pinnedCustomFieldValuesSact, and
    // pinnedNoValuesTv is never looked for.
    missingId: {
      id = R.id.pinnedCustomFieldSpn;
      Spinner pinnedCustomFieldSpn = ViewBindings.findChildViewById(rootView, id);
      if (pinnedCustomFieldSpn == null) {
        break missingId;
      }

      id = R.id.pinnedCustomFieldValuesSact;
      // The lookup result is assigned straight to SuperAct, so a view with this ID of another type
      // throws ClassCastException instead of the missing-view error.
      SuperAct pinnedCustomFieldValuesSact = ViewBindings.findChildViewById(rootView, id);
      if (pinnedCustomFieldValuesSact == null) {
        break missingId;
      }

      id = R.id.pinnedNoValuesTv;
      TextView pinnedNoValuesTv = ViewBindings.findChildViewById(rootView, id);
      if (pinnedNoValuesTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new LayoutPinnedFilterCustomFieldBinding((LinearLayout) rootView,
          pinnedCustomFieldSpn, pinnedCustomFieldValuesSact, pinnedNoValuesTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
