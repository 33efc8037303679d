/*
 * Wraps the layout_spinner_category_normal layout, whose root is one TextView that also serves as
 * text1. bind does no child lookups: it rejects a null root and casts it, and inflate builds the
 * view and then calls bind.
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

public final class LayoutSpinnerCategoryNormalBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private LayoutSpinnerCategoryNormalBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpinnerCategoryNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout_ attributes on the TextView root are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpinnerCategoryNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the TextView rather than the parent. Attaching by hand
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_spinner_category_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpinnerCategoryNormalBinding bind(@NonNull View rootView) {
    // The cast below would accept null, so this check is what makes a null root throw instead of
    // yielding null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same view as the root. A layout whose root is not a TextView throws ClassCastException
    // here.
    TextView text1 = (TextView) rootView;

    return new LayoutSpinnerCategoryNormalBinding((TextView) rootView, text1);
  }
}
