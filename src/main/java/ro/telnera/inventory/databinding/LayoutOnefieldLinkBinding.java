/*
 * Binds the link field layout: a ConstraintLayout root holding a link display container, an edit
 * button image, a link text view, an input layout and its edit text. Inflation always goes through
 * bind, which looks up the five children in a fixed order. bind stops at the first missing child,
 * so the exception names only that id even if several are absent. The fields are public and final,
 * so callers reach the views directly after one successful bind.
 */
package ro.telnera.inventory.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

public final class LayoutOnefieldLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linkDisplayContainer;

  @NonNull
  public final ImageView onefieldEditBtn;

  @NonNull
  public final TextView onefieldLinkDisplay;

  @NonNull
  public final TextInputEditText onefieldMet;

  @NonNull
  public final TextInputLayout onefieldTil;

  private LayoutOnefieldLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linkDisplayContainer, @NonNull ImageView onefieldEditBtn,
      @NonNull TextView onefieldLinkDisplay, @NonNull TextInputEditText onefieldMet,
      @NonNull TextInputLayout onefieldTil) {
    this.rootView = rootView;
    this.linkDisplayContainer = linkDisplayContainer;
    this.onefieldEditBtn = onefieldEditBtn;
    this.onefieldLinkDisplay = onefieldLinkDisplay;
    this.onefieldMet = onefieldMet;
    this.onefieldTil = onefieldTil;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOnefieldLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout parameters without attaching. When attachToParent is true
   * the view is added by hand, which needs a non-null parent.
   */
  @SuppressLint("RestrictedApi")
  @NonNull
  public static LayoutOnefieldLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.layout_onefield_link, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static LayoutOnefieldLinkBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // The order of the lookups below decides which id is reported. For example, if both
    // onefield_met and onefield_til are absent, the break happens at onefield_met, and
    // onefield_til is never searched.
    missingId: {
      id = R.id.link_display_container;
      LinearLayout linkDisplayContainer = ViewBindings.findChildViewById(rootView, id);
      if (linkDisplayContainer == null) {
        break missingId;
      }

      // Each assignment to id comes before its lookup, so at every break id holds the id that just
      // failed.
      id = R.id.onefield_edit_btn;
      ImageView onefieldEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (onefieldEditBtn == null) {
        break missingId;
      }

      id = R.id.onefield_link_display;
      TextView onefieldLinkDisplay = ViewBindings.findChildViewById(rootView, id);
      if (onefieldLinkDisplay == null) {
        break missingId;
      }

      id = R.id.onefield_met;
      TextInputEditText onefieldMet = ViewBindings.findChildViewById(rootView, id);
      if (onefieldMet == null) {
        break missingId;
      }

      // The input layout is found as a child here, unlike the layouts where the root itself is the
      // input layout.
      id = R.id.onefield_til;
      TextInputLayout onefieldTil = ViewBindings.findChildViewById(rootView, id);
      if (onefieldTil == null) {
        break missingId;
      }

      // Built only after all five lookups succeed. The root must be a ConstraintLayout or the cast
      // throws ClassCastException.
      return new LayoutOnefieldLinkBinding((ConstraintLayout) rootView, linkDisplayContainer,
          onefieldEditBtn, onefieldLinkDisplay, onefieldMet, onefieldTil);
    }
    // Reached only through a break. The numeric id is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
