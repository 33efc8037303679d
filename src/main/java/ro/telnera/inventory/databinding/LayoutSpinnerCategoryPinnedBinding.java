/*
 * Binds a layout that is a single TextView, exposing it both as the root and as text1; bind
 * performs only a null check and a cast, so no child lookup can fail.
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

public final class LayoutSpinnerCategoryPinnedBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private LayoutSpinnerCategoryPinnedBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpinnerCategoryPinnedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpinnerCategoryPinnedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the returned view has no parent and the caller must add it; with
    // true the parent must be non-null.
    View root = inflater.inflate(R.layout.layout_spinner_category_pinned, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpinnerCategoryPinnedBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 and getRoot() refer to the same TextView, so a change made through either is seen
    // through both.
    TextView text1 = (TextView) rootView;

    return new LayoutSpinnerCategoryPinnedBinding((TextView) rootView, text1);
  }
}
