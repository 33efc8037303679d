/*
 * Binds a single text-entry layout, whose root is a Material TextInputLayout, to an object that
 * holds that layout and its TextInputEditText. The inflate overloads inflate the layout and pass
 * its root to bind. bind looks up only the edit text by id. The layout field is the root itself,
 * so only a missing edit text can trigger the NullPointerException that names its id.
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

public final class LayoutOneSmEntryfieldEtBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText onefieldEt;

  @NonNull
  public final TextInputLayout onefieldTil;

  private LayoutOneSmEntryfieldEtBinding(@NonNull TextInputLayout rootView,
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
  public static LayoutOneSmEntryfieldEtBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller adds getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOneSmEntryfieldEtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_one_sm_entryfield_et, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOneSmEntryfieldEtBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The edit text must sit under the root layout. If it is missing, id keeps this value for
      // the message.
      id = R.id.onefield_et;
      TextInputEditText onefieldEt = ViewBindings.findChildViewById(rootView, id);
      if (onefieldEt == null) {
        break missingId;
      }

      // No lookup is made for the layout because it is the root view. onefieldTil and getRoot
      // therefore return the same object, and this cast fails with ClassCastException if the root
      // is another type.
      TextInputLayout onefieldTil = (TextInputLayout) rootView;

      return new LayoutOneSmEntryfieldEtBinding((TextInputLayout) rootView, onefieldEt,
          onefieldTil);
    }
    // Only the edit-text id can reach this point, so the message always names that view's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
