/*
 * Binds the layout_pinned_filter_date layout, a LinearLayout root with two MaterialButtons,
 * pinnedDateBtn and pinnedDateOperatorBtn, to typed final fields. Both inflate overloads route
 * through bind, which looks the buttons up in that order and throws a NullPointerException naming
 * the first missing ID, so a returned instance always holds both.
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

import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;

public final class LayoutPinnedFilterDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton pinnedDateBtn;

  @NonNull
  public final MaterialButton pinnedDateOperatorBtn;

  private LayoutPinnedFilterDateBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton pinnedDateBtn, @NonNull MaterialButton pinnedDateOperatorBtn) {
    this.rootView = rootView;
    this.pinnedDateBtn = pinnedDateBtn;
    this.pinnedDateOperatorBtn = pinnedDateOperatorBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPinnedFilterDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPinnedFilterDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's own root as the result; when attachToParent is true the
    // root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_pinned_filter_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPinnedFilterDateBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still naming that view. Example: if pinnedDateBtn is
    // absent, the message names it and pinnedDateOperatorBtn is not looked up.
    missingId: {
      id = R.id.pinnedDateBtn;
      MaterialButton pinnedDateBtn = ViewBindings.findChildViewById(rootView, id);
      if (pinnedDateBtn == null) {
        break missingId;
      }

      id = R.id.pinnedDateOperatorBtn;
      MaterialButton pinnedDateOperatorBtn = ViewBindings.findChildViewById(rootView, id);
      if (pinnedDateOperatorBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another type throws ClassCastException.
      return new LayoutPinnedFilterDateBinding((LinearLayout) rootView, pinnedDateBtn,
          pinnedDateOperatorBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
