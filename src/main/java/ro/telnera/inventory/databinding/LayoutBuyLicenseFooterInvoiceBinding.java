/*
 * Wraps a layout rooted at a LinearLayout, together with its payLinkTv TextView, in one object
 * whose fields cannot be reassigned. Both inflate overloads end in bind. bind looks the TextView
 * up under the root and throws if it is absent. getRoot returns the same LinearLayout that was
 * bound.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutBuyLicenseFooterInvoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView payLinkTv;

  private LayoutBuyLicenseFooterInvoiceBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView payLinkTv) {
    this.rootView = rootView;
    this.payLinkTv = payLinkTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBuyLicenseFooterInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBuyLicenseFooterInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here because attaching happens below. That means
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_buy_license_footer_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBuyLicenseFooterInvoiceBinding bind(@NonNull View rootView) {
    int id;
    // When a lookup fails, break leaves id holding that view's resource id, and the message below
    // reports it.
    missingId: {
      id = R.id.payLinkTv;
      TextView payLinkTv = ViewBindings.findChildViewById(rootView, id);
      if (payLinkTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutBuyLicenseFooterInvoiceBinding((LinearLayout) rootView, payLinkTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
