/*
 * Wraps the layout_oneproductfield_et layout, whose root is a TextInputLayout holding one
 * TextInputEditText, in typed final references. The inflate overloads create the tree and pass it
 * to bind. bind finds the edit text by ID and throws if it is absent.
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

public final class LayoutOneproductfieldEtBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText onefieldEt;

  @NonNull
  public final TextInputLayout onefieldTil;

  private LayoutOneproductfieldEtBinding(@NonNull TextInputLayout rootView,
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
  public static LayoutOneproductfieldEtBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOneproductfieldEtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root for bind. Attaching is
    // done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_oneproductfield_et, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOneproductfieldEtBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.onefield_et;
      TextInputEditText onefieldEt = ViewBindings.findChildViewById(rootView, id);
      if (onefieldEt == null) {
        break missingId;
      }

      // The text input layout is the root itself, so it is cast rather than looked up. A root of
      // any other type throws ClassCastException.
      TextInputLayout onefieldTil = (TextInputLayout) rootView;

      return new LayoutOneproductfieldEtBinding((TextInputLayout) rootView, onefieldEt,
          onefieldTil);
    }
    // There is only one lookup, so the message always names onefield_et.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
