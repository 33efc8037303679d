/*
 * Binds a layout whose root is a TextInputLayout holding one TextInputEditText. inflate creates
 * the view and passes it to bind. bind needs only one lookup, because the second exposed field is
 * the root itself. Both onefieldTil and getRoot therefore return the same object.
 */
package ro.telnera.inventory.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

public final class LayoutOneSmTransactionfieldEtBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText onefieldEt;

  /**
   * Holds the same view as rootView, exposed under its own name.
   */
  @NonNull
  public final TextInputLayout onefieldTil;

  private LayoutOneSmTransactionfieldEtBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText onefieldEt, @NonNull TextInputLayout onefieldTil) {
    this.rootView = rootView;
    this.onefieldEt = onefieldEt;
    this.onefieldTil = onefieldTil;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOneSmTransactionfieldEtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout parameters only. The view is attached afterwards when
   * attachToParent is true, and that case needs a non-null parent.
   */
  @SuppressLint("RestrictedApi")
  @NonNull
  public static LayoutOneSmTransactionfieldEtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.layout_one_sm_transactionfield_et, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static LayoutOneSmTransactionfieldEtBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Only onefield_et can be missing; a failed lookup breaks out to the shared error path below.
    missingId: {
      id = R.id.onefield_et;
      TextInputEditText onefieldEt = ViewBindings.findChildViewById(rootView, id);
      if (onefieldEt == null) {
        break missingId;
      }

      // The root doubles as onefieldTil, so it is cast rather than looked up. A root that is not a
      // TextInputLayout throws ClassCastException here.
      TextInputLayout onefieldTil = (TextInputLayout) rootView;

      return new LayoutOneSmTransactionfieldEtBinding((TextInputLayout) rootView, onefieldEt,
          onefieldTil);
    }
    // Converts the missing id to its resource name; here the name can only be that of onefield_et.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
