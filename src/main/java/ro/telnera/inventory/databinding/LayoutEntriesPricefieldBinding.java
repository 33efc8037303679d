/*
 * Binds the text-input field of the layout_entries_pricefield layout. The root is a
 * TextInputLayout and the edit text is its child. inflate loads the layout and calls bind. bind
 * looks up the single child by id and throws with its resource name if it is absent.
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

public final class LayoutEntriesPricefieldBinding implements ViewBinding {
  /**
   * bind casts the view it receives to TextInputLayout, so the layout root must be one.
   */
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText onefieldEt;

  @NonNull
  public final TextInputLayout onefieldTil;

  private LayoutEntriesPricefieldBinding(@NonNull TextInputLayout rootView,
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
  public static LayoutEntriesPricefieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEntriesPricefieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching to a non-null parent happens separately below.
    View root = inflater.inflate(R.layout.layout_entries_pricefield, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEntriesPricefieldBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Only onefield_et needs a lookup, so it is the only id this exception can ever name.
    missingId: {
      id = R.id.onefield_et;
      TextInputEditText onefieldEt = ViewBindings.findChildViewById(rootView, id);
      if (onefieldEt == null) {
        break missingId;
      }

      // onefieldTil is the root view itself, so it is obtained by a cast and not by a child
      // lookup. It and rootView therefore refer to the same object.
      TextInputLayout onefieldTil = (TextInputLayout) rootView;

      return new LayoutEntriesPricefieldBinding((TextInputLayout) rootView, onefieldEt,
          onefieldTil);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
