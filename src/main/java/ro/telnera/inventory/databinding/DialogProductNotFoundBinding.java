/*
 * Binds the views of the dialog_product_not_found layout to typed fields, so callers reach its two
 * buttons, its checkbox and its three text views without doing their own lookups. A caller can
 * inflate the layout through one of the inflate methods, or pass an already inflated tree to bind.
 * Both paths end in bind, which finds every required child and only then builds the instance.
 * After that the fields never change and are never null, and getRoot returns the FrameLayout that
 * holds them.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import ro.telnera.inventory.R;

public final class DialogProductNotFoundBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton productNotFoundAddBtn;

  @NonNull
  public final TextView productNotFoundBarcodeTv;

  @NonNull
  public final MaterialButton productNotFoundCancelBtn;

  @NonNull
  public final MaterialCheckBox productNotFoundHidePopupCb;

  @NonNull
  public final TextView productNotFoundQuestionTv;

  @NonNull
  public final TextView productNotFoundTitleTv;

  /**
   * Private, so an instance only comes out of bind, after all six lookups have succeeded.
   */
  private DialogProductNotFoundBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton productNotFoundAddBtn,
      @NonNull TextView productNotFoundBarcodeTv, @NonNull MaterialButton productNotFoundCancelBtn,
      @NonNull MaterialCheckBox productNotFoundHidePopupCb,
      @NonNull TextView productNotFoundQuestionTv, @NonNull TextView productNotFoundTitleTv) {
    this.rootView = rootView;
    this.productNotFoundAddBtn = productNotFoundAddBtn;
    this.productNotFoundBarcodeTv = productNotFoundBarcodeTv;
    this.productNotFoundCancelBtn = productNotFoundCancelBtn;
    this.productNotFoundHidePopupCb = productNotFoundHidePopupCb;
    this.productNotFoundQuestionTv = productNotFoundQuestionTv;
    this.productNotFoundTitleTv = productNotFoundTitleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProductNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the inflated root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProductNotFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed when attaching is deferred, so the root's layout params are built
    // for that parent. Passing true here would make inflate return the parent rather than the
    // layout root, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.dialog_product_not_found, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProductNotFoundBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.product_not_found_add_btn;
      // Lookups run in this fixed order and stop at the first view that is not found, so when
      // several are absent only the earliest id is reported.
      MaterialButton productNotFoundAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (productNotFoundAddBtn == null) {
        break missingId;
      }

      id = R.id.product_not_found_barcode_tv;
      TextView productNotFoundBarcodeTv = ViewBindings.findChildViewById(rootView, id);
      if (productNotFoundBarcodeTv == null) {
        break missingId;
      }

      id = R.id.product_not_found_cancel_btn;
      MaterialButton productNotFoundCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (productNotFoundCancelBtn == null) {
        break missingId;
      }

      id = R.id.product_not_found_hide_popup_cb;
      MaterialCheckBox productNotFoundHidePopupCb = ViewBindings.findChildViewById(rootView, id);
      if (productNotFoundHidePopupCb == null) {
        break missingId;
      }

      id = R.id.product_not_found_question_tv;
      TextView productNotFoundQuestionTv = ViewBindings.findChildViewById(rootView, id);
      if (productNotFoundQuestionTv == null) {
        break missingId;
      }

      id = R.id.product_not_found_title_tv;
      TextView productNotFoundTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (productNotFoundTitleTv == null) {
        break missingId;
      }

      // Reached only when all six views were found. The cast needs the passed view to be a
      // FrameLayout, otherwise it throws ClassCastException.
      return new DialogProductNotFoundBinding((FrameLayout) rootView, productNotFoundAddBtn,
          productNotFoundBarcodeTv, productNotFoundCancelBtn, productNotFoundHidePopupCb,
          productNotFoundQuestionTv, productNotFoundTitleTv);
    }
    // Example: the add button and barcode view are found, but product_not_found_cancel_btn is not.
    // id still holds the cancel button's id, and the message names it in package:type/entry form,
    // ending in id/product_not_found_cancel_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
