/*
 * Holds typed references to the views of the add-shared-inventory dialog: a name field with its
 * input layout, a share button, a button row, a scroll container and a nested title binding.
 * Callers either use one of the two inflate methods, which both end in bind, or call bind on a
 * root they already inflated. bind looks up each required child by id in a fixed order and throws
 * a NullPointerException naming the first id it cannot find. A binding object therefore exists
 * only when all six views were found.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

public final class DialogAddSharedInventoryBinding implements ViewBinding {
  /**
   * Outermost view of the layout; callers reach it only through getRoot, and bind requires it to
   * be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialAutoCompleteTextView dAddSharedInventoryNameEt;

  @NonNull
  public final TextInputLayout dAddSharedInventoryNameTil;

  @NonNull
  public final MaterialButton dAddSharedInventoryShareBtn;

  @NonNull
  public final LinearLayout dialogButtonsLl;

  @NonNull
  public final ScrollView dialogMainSv;

  /**
   * Nested binding for the shared dialog title, built by LayoutBaseDialogTitleBinding.bind from
   * the view found under title_layout.
   */
  @NonNull
  public final LayoutBaseDialogTitleBinding titleLayout;

  private DialogAddSharedInventoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialAutoCompleteTextView dAddSharedInventoryNameEt,
      @NonNull TextInputLayout dAddSharedInventoryNameTil,
      @NonNull MaterialButton dAddSharedInventoryShareBtn, @NonNull LinearLayout dialogButtonsLl,
      @NonNull ScrollView dialogMainSv, @NonNull LayoutBaseDialogTitleBinding titleLayout) {
    this.rootView = rootView;
    this.dAddSharedInventoryNameEt = dAddSharedInventoryNameEt;
    this.dAddSharedInventoryNameTil = dAddSharedInventoryNameTil;
    this.dAddSharedInventoryShareBtn = dAddSharedInventoryShareBtn;
    this.dialogButtonsLl = dialogButtonsLl;
    this.dialogMainSv = dialogMainSv;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddSharedInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without letting the inflater attach, then adds the root itself when attachToParent is
   * true; passing parent still lets the inflater use its layout parameters. A true flag with a
   * null parent ends in a NullPointerException from the addView call.
   */
  @NonNull
  public static DialogAddSharedInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_add_shared_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddSharedInventoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this block with id still holding the missing view's id, so
    // the return inside is reached only when every lookup succeeded. If both name_til and
    // share_btn are absent, the exception names name_til because it is checked first.
    missingId: {
      id = R.id.d_add_shared_inventory_name_et;
      MaterialAutoCompleteTextView dAddSharedInventoryNameEt = ViewBindings.findChildViewById(rootView, id);
      if (dAddSharedInventoryNameEt == null) {
        break missingId;
      }

      id = R.id.d_add_shared_inventory_name_til;
      TextInputLayout dAddSharedInventoryNameTil = ViewBindings.findChildViewById(rootView, id);
      if (dAddSharedInventoryNameTil == null) {
        break missingId;
      }

      id = R.id.d_add_shared_inventory_share_btn;
      MaterialButton dAddSharedInventoryShareBtn = ViewBindings.findChildViewById(rootView, id);
      if (dAddSharedInventoryShareBtn == null) {
        break missingId;
      }

      id = R.id.dialog_buttons_ll;
      LinearLayout dialogButtonsLl = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonsLl == null) {
        break missingId;
      }

      id = R.id.dialog_main_sv;
      ScrollView dialogMainSv = ViewBindings.findChildViewById(rootView, id);
      if (dialogMainSv == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new DialogAddSharedInventoryBinding((ConstraintLayout) rootView,
          dAddSharedInventoryNameEt, dAddSharedInventoryNameTil, dAddSharedInventoryShareBtn,
          dialogButtonsLl, dialogMainSv, binding_titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
