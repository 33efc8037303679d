/*
 * Wraps a layout whose root is a LinearLayout and which exposes no child views, so binding only
 * checks and casts the root. inflate builds the view from its layout resource and passes it to
 * bind. getRoot returns that LinearLayout.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ro.telnera.inventory.R;

public final class LayoutBuyLicenseNeedMoreLicensesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutBuyLicenseNeedMoreLicensesBinding(@NonNull final LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBuyLicenseNeedMoreLicensesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBuyLicenseNeedMoreLicensesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the parent's layout params on the root. The manual addView
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_buy_license_need_more_licenses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBuyLicenseNeedMoreLicensesBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast below, since casting null always
    // succeeds, and would give a binding whose getRoot is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutBuyLicenseNeedMoreLicensesBinding((LinearLayout) rootView);
  }
}
