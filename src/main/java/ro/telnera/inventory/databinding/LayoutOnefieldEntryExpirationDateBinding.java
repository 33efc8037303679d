/*
 * Binds the layout_onefield_entry_expiration_date layout, whose ConstraintLayout root holds a
 * TextInputEditText, a TextInputLayout and two text views. Either inflate overload inflates that
 * layout and passes the root to bind. bind requires all four children by ID and builds the object
 * only when each is found. Every field is final, so a binding always points at the views it was
 * built from.
 */
package ro.telnera.inventory.databinding;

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

public final class LayoutOnefieldEntryExpirationDateBinding implements ViewBinding {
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

  /**
   * Called only from bind after every lookup has succeeded, so none of the four views can be null.
   */
  private LayoutOnefieldEntryExpirationDateBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * The root stays detached and without parent-derived layout params until the caller adds it.
   */
  @NonNull
  public static LayoutOnefieldEntryExpirationDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment happens through addView after inflation, so attachToParent true with a null parent
   * fails there.
   */
  @NonNull
  public static LayoutOnefieldEntryExpirationDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_onefield_entry_expiration_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are searched as onefield_et, the percent text view, onefield_til, then textView31.
   * When several are absent, the first in that order is reported.
   */
  @NonNull
  public static LayoutOnefieldEntryExpirationDateBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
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

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new LayoutOnefieldEntryExpirationDateBinding((ConstraintLayout) rootView, onefieldEt,
          onefieldPercentOfUsefulLifeTv, onefieldTil, textView31);
    }
    // Example: if onefield_et and the percent text view are found but onefield_til is not, id is
    // R.id.onefield_til, so the message names it and textView31 is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
