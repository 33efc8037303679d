/*
 * Binds the layout_onefield_date_et layout, whose TextInputLayout root wraps a TextInputEditText.
 * bind looks up only the edit text by ID. It reuses the root as onefieldTil, so rootView and
 * onefieldTil are the same object.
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

public final class LayoutOnefieldDateEtBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText onefieldEt;

  @NonNull
  public final TextInputLayout onefieldTil;

  private LayoutOnefieldDateEtBinding(@NonNull TextInputLayout rootView,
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
   * The inflated root is not added to any parent; the caller does that.
   */
  @NonNull
  public static LayoutOnefieldDateEtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is attached via addView only after inflation, so attachToParent true requires a
   * non-null parent.
   */
  @NonNull
  public static LayoutOnefieldDateEtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_onefield_date_et, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only onefield_et is searched, so it is the only ID the missing-view error can name.
   */
  @NonNull
  public static LayoutOnefieldDateEtBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    missingId: {
      id = R.id.onefield_et;
      TextInputEditText onefieldEt = ViewBindings.findChildViewById(rootView, id);
      if (onefieldEt == null) {
        break missingId;
      }

      // Cast instead of looked up because the layout is the root itself; a root of another type
      // throws ClassCastException.
      TextInputLayout onefieldTil = (TextInputLayout) rootView;

      return new LayoutOnefieldDateEtBinding((TextInputLayout) rootView, onefieldEt, onefieldTil);
    }
    // Only reachable when onefield_et is absent, so id is R.id.onefield_et here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
