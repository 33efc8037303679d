/*
 * Binds the layout_onefield_nfc layout, rooted in a ConstraintLayout, to its text input field, the
 * input layout around it and an image view. inflate creates the tree from the layout and delegates
 * to bind, which looks up the three children by id and either returns a fully populated binding or
 * throws for the first id not found.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

public final class LayoutOnefieldNfcBinding implements ViewBinding {
  /**
   * The layout's top-level view; bind casts the given root to ConstraintLayout, so that type is a
   * precondition.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText onefieldMet;

  @NonNull
  public final ImageView onefieldNfcBtn;

  @NonNull
  public final TextInputLayout onefieldTil;

  private LayoutOnefieldNfcBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText onefieldMet, @NonNull ImageView onefieldNfcBtn,
      @NonNull TextInputLayout onefieldTil) {
    this.rootView = rootView;
    this.onefieldMet = onefieldMet;
    this.onefieldNfcBtn = onefieldNfcBtn;
    this.onefieldTil = onefieldTil;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOnefieldNfcBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the root receives no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOnefieldNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the new root rather than the parent, which bind
    // needs; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.layout_onefield_nfc, parent, false);
    // Requires a non-null parent when true, as addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOnefieldNfcBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Order of lookups decides which id is reported when more than one view is absent.
      id = R.id.onefield_met;
      TextInputEditText onefieldMet = ViewBindings.findChildViewById(rootView, id);
      if (onefieldMet == null) {
        break missingId;
      }

      id = R.id.onefield_nfc_btn;
      ImageView onefieldNfcBtn = ViewBindings.findChildViewById(rootView, id);
      if (onefieldNfcBtn == null) {
        break missingId;
      }

      id = R.id.onefield_til;
      TextInputLayout onefieldTil = ViewBindings.findChildViewById(rootView, id);
      if (onefieldTil == null) {
        break missingId;
      }

      return new LayoutOnefieldNfcBinding((ConstraintLayout) rootView, onefieldMet, onefieldNfcBtn,
          onefieldTil);
    }
    // id is the value set just before the failed lookup, turned into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
