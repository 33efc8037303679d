/*
 * Holds typed references to the views of the export-field dialog layout so callers reach each
 * child through a field instead of repeated id lookups. Both inflate overloads build the view tree
 * and pass it to bind, which finds every required child by id, binds the nested title section, and
 * creates the holder. A caller inflates once, uses getRoot as the dialog content, and reads or
 * sets the name field, the auto-complete field and the OK button through the public fields.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

public final class DialogAddEditExportFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText dAddEditNameEt;

  @NonNull
  public final TextInputLayout dAddEditNameTil;

  @NonNull
  public final MaterialButton dAddEditOkBtn;

  @NonNull
  public final ScrollView dialogMainSv;

  @NonNull
  public final MaterialAutoCompleteTextView onefieldAct;

  @NonNull
  public final TextInputLayout onefieldTil;

  /**
   * Nested binding for the included title section, built by bind from the view found under
   * title_layout; that section's own children are reached through it.
   */
  @NonNull
  public final LayoutBaseDialogTitleBinding titleLayout;

  private DialogAddEditExportFieldBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText dAddEditNameEt, @NonNull TextInputLayout dAddEditNameTil,
      @NonNull MaterialButton dAddEditOkBtn, @NonNull ScrollView dialogMainSv,
      @NonNull MaterialAutoCompleteTextView onefieldAct, @NonNull TextInputLayout onefieldTil,
      @NonNull LayoutBaseDialogTitleBinding titleLayout) {
    this.rootView = rootView;
    this.dAddEditNameEt = dAddEditNameEt;
    this.dAddEditNameTil = dAddEditNameTil;
    this.dAddEditOkBtn = dAddEditOkBtn;
    this.dialogMainSv = dialogMainSv;
    this.onefieldAct = onefieldAct;
    this.onefieldTil = onefieldTil;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddEditExportFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent gives the root no layout params from a container and leaves it
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddEditExportFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed here is always false: the parent, if given, only supplies layout
    // params, and attaching is done explicitly below so that the root itself, not the parent, is
    // what gets bound.
    View root = inflater.inflate(R.layout.dialog_add_edit_export_field, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddEditExportFieldBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set, which is reported below.
    int id;
    // Lookups run in a fixed order, so only the first absent view is reported: if the name views
    // and button exist but dialog_main_sv does not, id holds R.id.dialog_main_sv when the block
    // exits.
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

      id = R.id.dialog_main_sv;
      ScrollView dialogMainSv = ViewBindings.findChildViewById(rootView, id);
      if (dialogMainSv == null) {
        break missingId;
      }

      id = R.id.onefield_act;
      MaterialAutoCompleteTextView onefieldAct = ViewBindings.findChildViewById(rootView, id);
      if (onefieldAct == null) {
        break missingId;
      }

      id = R.id.onefield_til;
      TextInputLayout onefieldTil = ViewBindings.findChildViewById(rootView, id);
      if (onefieldTil == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

      // The cast expects the layout root to be a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new DialogAddEditExportFieldBinding((LinearLayout) rootView, dAddEditNameEt,
          dAddEditNameTil, dAddEditOkBtn, dialogMainSv, onefieldAct, onefieldTil,
          binding_titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
