/*
 * Wraps the layout_simple_spinner_black layout, whose root is a single TextView, so the binding's
 * root and text1 are the same view. There are no child lookups, and bind only checks the root for
 * null and casts it.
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

public final class LayoutSimpleSpinnerBlackBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private LayoutSimpleSpinnerBlackBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSimpleSpinnerBlackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means the TextView's layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSimpleSpinnerBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the TextView itself as the return value. The addView below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_simple_spinner_black, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSimpleSpinnerBlackBinding bind(@NonNull View rootView) {
    // No lookup can fail here, so this explicit check is what stops a null root from producing a
    // binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is the root itself. A root that is not a TextView throws ClassCastException.
    TextView text1 = (TextView) rootView;

    return new LayoutSimpleSpinnerBlackBinding((TextView) rootView, text1);
  }
}
