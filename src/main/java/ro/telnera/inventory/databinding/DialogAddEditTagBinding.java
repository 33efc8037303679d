/*
 * Wraps the inflated dialog_add_edit_tag tree in one object with a typed, final field for each
 * required view, plus a nested binding for the included title block. Callers either call inflate,
 * which builds the tree and passes it straight to bind, or call bind on a tree they already have.
 * bind looks up every id under the root and throws on the first one it cannot find, so a binding
 * it returns never has a null field.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

public final class DialogAddEditTagBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is typed as ConstraintLayout because bind casts
   * the given root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText dAddEditNameEt;

  @NonNull
  public final TextInputLayout dAddEditNameTil;

  @NonNull
  public final MaterialButton dAddEditOkBtn;

  @NonNull
  public final LinearLayout dialogButtonsLl;

  @NonNull
  public final ScrollView dialogMainSv;

  @NonNull
  public final LayoutBaseDialogTitleBinding titleLayout;

  private DialogAddEditTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText dAddEditNameEt, @NonNull TextInputLayout dAddEditNameTil,
      @NonNull MaterialButton dAddEditOkBtn, @NonNull LinearLayout dialogButtonsLl,
      @NonNull ScrollView dialogMainSv, @NonNull LayoutBaseDialogTitleBinding titleLayout) {
    this.rootView = rootView;
    this.dAddEditNameEt = dAddEditNameEt;
    this.dAddEditNameTil = dAddEditNameTil;
    this.dAddEditOkBtn = dAddEditOkBtn;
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
  public static DialogAddEditTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is given parent so it can build layout parameters for the root, but it never
   * attaches the view itself. Attaching happens afterwards through addView, and only when
   * attachToParent is true; in that case parent must not be null, or addView throws.
   */
  @NonNull
  public static DialogAddEditTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_add_edit_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddEditTagBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.d_add_edit_name_et;
      TextInputEditText dAddEditNameEt = ViewBindings.findChildViewById(rootView, id);
      if (dAddEditNameEt == null) {
        break missingId;
      }

      id = R.id.d_add_edit_name_til;
      TextInputLayout dAddEditNameTil = ViewBindings.findChildViewById(rootView, id);
      if (dAddEditNameTil == null) {
        break missingId;
      }

      id = R.id.d_add_edit_ok_btn;
      MaterialButton dAddEditOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (dAddEditOkBtn == null) {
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

      // The cast throws ClassCastException when the root of the given tree is not a
      // ConstraintLayout.
      return new DialogAddEditTagBinding((ConstraintLayout) rootView, dAddEditNameEt,
          dAddEditNameTil, dAddEditOkBtn, dialogButtonsLl, dialogMainSv, binding_titleLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view instead of printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
