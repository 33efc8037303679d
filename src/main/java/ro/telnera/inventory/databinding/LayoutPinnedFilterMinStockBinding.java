/*
 * Binds the layout_pinned_filter_min_stock layout, a LinearLayout root holding a CheckBox, a
 * Spinner and a MaterialButton, to typed final fields. Both inflate overloads route through bind,
 * which looks the three views up in a fixed order and throws a NullPointerException naming the
 * first missing ID. A returned instance therefore never holds a null view, and it stays tied to
 * the view tree it was built from.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;

public final class LayoutPinnedFilterMinStockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox pinnedMinStockChb;

  @NonNull
  public final Spinner pinnedMinStockFieldSpn;

  @NonNull
  public final MaterialButton pinnedMinStockOperatorBtn;

  private LayoutPinnedFilterMinStockBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox pinnedMinStockChb, @NonNull Spinner pinnedMinStockFieldSpn,
      @NonNull MaterialButton pinnedMinStockOperatorBtn) {
    this.rootView = rootView;
    this.pinnedMinStockChb = pinnedMinStockChb;
    this.pinnedMinStockFieldSpn = pinnedMinStockFieldSpn;
    this.pinnedMinStockOperatorBtn = pinnedMinStockOperatorBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPinnedFilterMinStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPinnedFilterMinStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the LinearLayout root is returned; parent, if given, only supplies
    // its LayoutParams unless attachToParent asks for addView.
    View root = inflater.inflate(R.layout.layout_pinned_filter_min_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPinnedFilterMinStockBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run checkbox, spinner, button; the first null breaks out with id naming it. Example:
    // checkbox found but pinnedMinStockFieldSpn absent gives a message naming that spinner, and
    // the button is never looked for.
    missingId: {
      id = R.id.pinnedMinStockChb;
      // A view with this ID that is not a CheckBox throws ClassCastException on assignment rather
      // than the missing-view error.
      CheckBox pinnedMinStockChb = ViewBindings.findChildViewById(rootView, id);
      if (pinnedMinStockChb == null) {
        break missingId;
      }

      id = R.id.pinnedMinStockFieldSpn;
      Spinner pinnedMinStockFieldSpn = ViewBindings.findChildViewById(rootView, id);
      if (pinnedMinStockFieldSpn == null) {
        break missingId;
      }

      id = R.id.pinnedMinStockOperatorBtn;
      MaterialButton pinnedMinStockOperatorBtn = ViewBindings.findChildViewById(rootView, id);
      if (pinnedMinStockOperatorBtn == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new LayoutPinnedFilterMinStockBinding((LinearLayout) rootView, pinnedMinStockChb,
          pinnedMinStockFieldSpn, pinnedMinStockOperatorBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
