/*
 * Binds the layout_onefield_exp_date_type layout, whose root is a LinearLayout, to typed
 * references to two radio buttons, a radio group and a text view. Callers either use inflate,
 * which builds the view tree and passes its root to bind, or pass an already inflated root to bind
 * directly. bind resolves each child by id and returns a binding only when all four were found;
 * otherwise it throws naming the first absent id.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutOnefieldExpDateTypeBinding implements ViewBinding {
  /**
   * The inflated root itself, handed back by getRoot; bind casts it to LinearLayout, so a root of
   * any other type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton onefieldDateOfExpirationRb;

  @NonNull
  public final RadioButton onefieldDateOfProductionRb;

  @NonNull
  public final RadioGroup onefieldRg;

  @NonNull
  public final TextView textView32;

  private LayoutOnefieldExpDateTypeBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton onefieldDateOfExpirationRb,
      @NonNull RadioButton onefieldDateOfProductionRb, @NonNull RadioGroup onefieldRg,
      @NonNull TextView textView32) {
    this.rootView = rootView;
    this.onefieldDateOfExpirationRb = onefieldDateOfExpirationRb;
    this.onefieldDateOfProductionRb = onefieldDateOfProductionRb;
    this.onefieldRg = onefieldRg;
    this.textView32 = textView32;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOnefieldExpDateTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout params from a container and is attached nowhere; the
    // caller must add it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOnefieldExpDateTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attach is
    // left false because passing true would make inflate return the parent instead of the new
    // root, which bind could not use.
    View root = inflater.inflate(R.layout.layout_onefield_exp_date_type, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOnefieldExpDateTypeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the first one checked here is
      // the one named in the exception.
      id = R.id.onefield_date_of_expiration_rb;
      RadioButton onefieldDateOfExpirationRb = ViewBindings.findChildViewById(rootView, id);
      if (onefieldDateOfExpirationRb == null) {
        break missingId;
      }

      id = R.id.onefield_date_of_production_rb;
      RadioButton onefieldDateOfProductionRb = ViewBindings.findChildViewById(rootView, id);
      if (onefieldDateOfProductionRb == null) {
        break missingId;
      }

      id = R.id.onefield_rg;
      RadioGroup onefieldRg = ViewBindings.findChildViewById(rootView, id);
      if (onefieldRg == null) {
        break missingId;
      }

      id = R.id.textView32;
      TextView textView32 = ViewBindings.findChildViewById(rootView, id);
      if (textView32 == null) {
        break missingId;
      }

      return new LayoutOnefieldExpDateTypeBinding((LinearLayout) rootView,
          onefieldDateOfExpirationRb, onefieldDateOfProductionRb, onefieldRg, textView32);
    }
    // Reached only through a break, so id still holds the id whose lookup returned null;
    // getResourceName turns it into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
