/*
 * Binds the layout_onefield_autocomplete_et layout, whose root is a TextInputLayout wrapping a
 * MaterialAutoCompleteTextView. Inflation runs through bind, which looks up only the autocomplete
 * view by ID. The root itself serves as the onefieldTil field, so rootView and onefieldTil refer
 * to the same object.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

public final class LayoutOnefieldAutocompleteEtBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final MaterialAutoCompleteTextView onefieldAct;

  @NonNull
  public final TextInputLayout onefieldTil;

  private LayoutOnefieldAutocompleteEtBinding(@NonNull TextInputLayout rootView,
      @NonNull MaterialAutoCompleteTextView onefieldAct, @NonNull TextInputLayout onefieldTil) {
    this.rootView = rootView;
    this.onefieldAct = onefieldAct;
    this.onefieldTil = onefieldTil;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached, so the caller must place it in a view tree.
   */
  @NonNull
  public static LayoutOnefieldAutocompleteEtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to parent only after inflation, so attachToParent true needs a non-null
   * parent.
   */
  @NonNull
  public static LayoutOnefieldAutocompleteEtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_onefield_autocomplete_et, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * onefield_act is the only ID searched, so it is the only name the missing-view error can
   * report.
   */
  @NonNull
  public static LayoutOnefieldAutocompleteEtBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    missingId: {
      id = R.id.onefield_act;
      MaterialAutoCompleteTextView onefieldAct = ViewBindings.findChildViewById(rootView, id);
      if (onefieldAct == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a TextInputLayout throws
      // ClassCastException here.
      TextInputLayout onefieldTil = (TextInputLayout) rootView;

      return new LayoutOnefieldAutocompleteEtBinding((TextInputLayout) rootView, onefieldAct,
          onefieldTil);
    }
    // Reached only when onefield_act is absent, so id is always R.id.onefield_act at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
