/*
 * Binds a layout whose root is a TextInputLayout around a single TextInputEditText. Both inflate
 * overloads end in bind. bind finds the edit text by id and takes the root itself as onefieldTil,
 * so that field and getRoot share one view.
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

public final class LayoutOneTsTransactionfieldEtBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText onefieldEt;

  /**
   * The same object as rootView; bind assigns the root to both.
   */
  @NonNull
  public final TextInputLayout onefieldTil;

  private LayoutOneTsTransactionfieldEtBinding(@NonNull TextInputLayout rootView,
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

  /**
   * Returns a detached view: with a null parent no layout parameters come from a container.
   */
  @NonNull
  public static LayoutOneTsTransactionfieldEtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView after inflation and only when requested. A true attachToParent
   * with a null parent cannot be served.
   */
  @SuppressLint("RestrictedApi")
  @NonNull
  public static LayoutOneTsTransactionfieldEtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.layout_one_ts_transactionfield_et, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static LayoutOneTsTransactionfieldEtBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // The only id that can be reported from this block is onefield_et, because no other lookup is
    // made.
    missingId: {
      id = R.id.onefield_et;
      TextInputEditText onefieldEt = ViewBindings.findChildViewById(rootView, id);
      if (onefieldEt == null) {
        break missingId;
      }

      // No lookup is needed because the root is this view; the cast fails with ClassCastException
      // if the root has a different type.
      TextInputLayout onefieldTil = (TextInputLayout) rootView;

      return new LayoutOneTsTransactionfieldEtBinding((TextInputLayout) rootView, onefieldEt,
          onefieldTil);
    }
    // The resource name makes the message readable instead of showing a bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
