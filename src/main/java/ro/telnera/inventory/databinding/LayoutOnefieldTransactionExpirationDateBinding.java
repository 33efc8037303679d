/*
 * Binds the expiration date field layout: a ConstraintLayout root with an edit text, its input
 * layout, a percent of useful life text view and textView31. Inflation goes through bind, which
 * checks the four children in the order onefield_et, onefield_percent_of_useful_life_tv,
 * onefield_til, textView31. The first one missing stops the search and is reported by name. Only a
 * complete set produces a binding.
 */
package ro.telnera.inventory.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

public final class LayoutOnefieldTransactionExpirationDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText onefieldEt;

  @NonNull
  public final TextView onefieldPercentOfUsefulLifeTv;

  @NonNull
  public final TextInputLayout onefieldTil;

  @NonNull
  public final TextView textView31;

  private LayoutOnefieldTransactionExpirationDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText onefieldEt, @NonNull TextView onefieldPercentOfUsefulLifeTv,
      @NonNull TextInputLayout onefieldTil, @NonNull TextView textView31) {
    this.rootView = rootView;
    this.onefieldEt = onefieldEt;
    this.onefieldPercentOfUsefulLifeTv = onefieldPercentOfUsefulLifeTv;
    this.onefieldTil = onefieldTil;
    this.textView31 = textView31;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOnefieldTransactionExpirationDateBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is separate from inflation: the view goes into parent only when attachToParent is
   * true. That requires a non-null parent; otherwise the parent just supplies layout parameters.
   */
  @SuppressLint("RestrictedApi")
  @NonNull
  public static LayoutOnefieldTransactionExpirationDateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.layout_onefield_transaction_expiration_date, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static LayoutOnefieldTransactionExpirationDateBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // A break from any lookup skips the constructor and falls through to the exception. For
    // example, a missing onefield_percent_of_useful_life_tv stops before onefield_til and
    // textView31 are ever searched.
    missingId: {
      id = R.id.onefield_et;
      TextInputEditText onefieldEt = ViewBindings.findChildViewById(rootView, id);
      if (onefieldEt == null) {
        break missingId;
      }

      id = R.id.onefield_percent_of_useful_life_tv;
      TextView onefieldPercentOfUsefulLifeTv = ViewBindings.findChildViewById(rootView, id);
      if (onefieldPercentOfUsefulLifeTv == null) {
        break missingId;
      }

      // The input layout is a separate child here, not the root, so it gets its own lookup.
      id = R.id.onefield_til;
      TextInputLayout onefieldTil = ViewBindings.findChildViewById(rootView, id);
      if (onefieldTil == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      // All four children were found when this line runs. The root must be a ConstraintLayout, or
      // the cast throws ClassCastException.
      return new LayoutOnefieldTransactionExpirationDateBinding((ConstraintLayout) rootView,
          onefieldEt, onefieldPercentOfUsefulLifeTv, onefieldTil, textView31);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
