/*
 * Binds a single text-entry layout, whose root is a Material TextInputLayout, to an object that
 * holds that layout and its TextInputEditText. It has the same shape as
 * LayoutOneSmEntryfieldEtBinding but inflates its own layout resource. bind looks up only the edit
 * text by id and reuses the root as the layout field, so a missing edit text is the only case that
 * ends in NullPointerException.
 */
package ro.telnera.inventory.databinding;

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

public final class LayoutOneTsEntryfieldEtBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText onefieldEt;

  @NonNull
  public final TextInputLayout onefieldTil;

  private LayoutOneTsEntryfieldEtBinding(@NonNull TextInputLayout rootView,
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
  public static LayoutOneTsEntryfieldEtBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached, so the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOneTsEntryfieldEtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_one_ts_entryfield_et, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOneTsEntryfieldEtBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The edit text is the only child searched for. When it is absent, id keeps this value for
      // the message.
      id = R.id.onefield_et;
      TextInputEditText onefieldEt = ViewBindings.findChildViewById(rootView, id);
      if (onefieldEt == null) {
        break missingId;
      }

      // The layout is the root view itself, so no lookup is needed and onefieldTil is the same
      // object getRoot returns. The cast fails with ClassCastException if the root is another
      // type.
      TextInputLayout onefieldTil = (TextInputLayout) rootView;

      return new LayoutOneTsEntryfieldEtBinding((TextInputLayout) rootView, onefieldEt,
          onefieldTil);
    }
    // Only the edit-text id can reach this point, so the message always names that view's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
