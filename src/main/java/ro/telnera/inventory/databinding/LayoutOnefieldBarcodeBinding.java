/*
 * Binds the layout_onefield_barcode layout, whose ConstraintLayout root holds two image views, a
 * TextInputEditText and a TextInputLayout. Either inflate overload inflates the layout and hands
 * the root to bind. bind looks up all four children by ID in a fixed order and builds the object
 * only if none is absent. The fields are final and public, so callers wire listeners and text
 * directly on them.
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

public final class LayoutOnefieldBarcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView onefieldBarcodeBtn;

  @NonNull
  public final ImageView onefieldBarcodePrintBtn;

  @NonNull
  public final TextInputEditText onefieldMet;

  @NonNull
  public final TextInputLayout onefieldTil;

  /**
   * Only bind calls this, so every field has already been checked for null.
   */
  private LayoutOnefieldBarcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView onefieldBarcodeBtn, @NonNull ImageView onefieldBarcodePrintBtn,
      @NonNull TextInputEditText onefieldMet, @NonNull TextInputLayout onefieldTil) {
    this.rootView = rootView;
    this.onefieldBarcodeBtn = onefieldBarcodeBtn;
    this.onefieldBarcodePrintBtn = onefieldBarcodePrintBtn;
    this.onefieldMet = onefieldMet;
    this.onefieldTil = onefieldTil;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root stays detached and gets no parent-derived layout params.
   */
  @NonNull
  public static LayoutOnefieldBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches the root; addView does so afterwards when attachToParent is true,
   * which fails if parent is null.
   */
  @NonNull
  public static LayoutOnefieldBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_onefield_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is barcode button, print button, edit text, then text input layout. The first
   * null in that order decides the reported ID.
   */
  @NonNull
  public static LayoutOnefieldBarcodeBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    missingId: {
      id = R.id.onefield_barcode_btn;
      ImageView onefieldBarcodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (onefieldBarcodeBtn == null) {
        break missingId;
      }

      id = R.id.onefield_barcode_print_btn;
      ImageView onefieldBarcodePrintBtn = ViewBindings.findChildViewById(rootView, id);
      if (onefieldBarcodePrintBtn == null) {
        break missingId;
      }

      id = R.id.onefield_met;
      TextInputEditText onefieldMet = ViewBindings.findChildViewById(rootView, id);
      if (onefieldMet == null) {
        break missingId;
      }

      id = R.id.onefield_til;
      TextInputLayout onefieldTil = ViewBindings.findChildViewById(rootView, id);
      if (onefieldTil == null) {
        break missingId;
      }

      // ClassCastException is thrown here if the root is not a ConstraintLayout, even when all
      // four children exist.
      return new LayoutOnefieldBarcodeBinding((ConstraintLayout) rootView, onefieldBarcodeBtn,
          onefieldBarcodePrintBtn, onefieldMet, onefieldTil);
    }
    // Example: if both image views exist but onefield_met does not, id is R.id.onefield_met, so
    // the message names it and onefield_til is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
