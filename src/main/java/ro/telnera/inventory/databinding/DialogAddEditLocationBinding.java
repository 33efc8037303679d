/*
 * Binds the add/edit location dialog layout, whose root is a ConstraintLayout, to typed fields:
 * three text inputs (manager, name, observations), each paired with its wrapping input layout,
 * plus an OK button, a button row, a scroll container and the title section. The inflate overloads
 * build the view tree and call bind, which resolves every child by id and creates the holder only
 * when all are present; otherwise it throws naming the first missing id. Callers read the entered
 * values from the edit texts and can use the wrapping layouts for hints or errors.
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

public final class DialogAddEditLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each text input is bound twice: the edit text holds the text, and the matching input layout
   * wraps it for hint and error display, so validation messages go on the layout field.
   */
  @NonNull
  public final TextInputEditText dAddEditManagerEt;

  @NonNull
  public final TextInputLayout dAddEditManagerTil;

  @NonNull
  public final TextInputEditText dAddEditNameEt;

  @NonNull
  public final TextInputLayout dAddEditNameTil;

  @NonNull
  public final TextInputEditText dAddEditObservationsEt;

  @NonNull
  public final TextInputLayout dAddEditObservationsTil;

  @NonNull
  public final MaterialButton dAddEditOkBtn;

  @NonNull
  public final LinearLayout dialogButtonsLl;

  @NonNull
  public final ScrollView dialogMainSv;

  /**
   * Nested binding for the included title section, created from the view found under title_layout.
   */
  @NonNull
  public final LayoutBaseDialogTitleBinding titleLayout;

  private DialogAddEditLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText dAddEditManagerEt, @NonNull TextInputLayout dAddEditManagerTil,
      @NonNull TextInputEditText dAddEditNameEt, @NonNull TextInputLayout dAddEditNameTil,
      @NonNull TextInputEditText dAddEditObservationsEt,
      @NonNull TextInputLayout dAddEditObservationsTil, @NonNull MaterialButton dAddEditOkBtn,
      @NonNull LinearLayout dialogButtonsLl, @NonNull ScrollView dialogMainSv,
      @NonNull LayoutBaseDialogTitleBinding titleLayout) {
    this.rootView = rootView;
    this.dAddEditManagerEt = dAddEditManagerEt;
    this.dAddEditManagerTil = dAddEditManagerTil;
    this.dAddEditNameEt = dAddEditNameEt;
    this.dAddEditNameTil = dAddEditNameTil;
    this.dAddEditObservationsEt = dAddEditObservationsEt;
    this.dAddEditObservationsTil = dAddEditObservationsTil;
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
  public static DialogAddEditLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddEditLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; passing false keeps the returned root the inflated
    // layout, with attaching handled just below.
    View root = inflater.inflate(R.layout.dialog_add_edit_location, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddEditLocationBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set, which is reported below.
    int id;
    // The ten lookups run manager, name, observations, then button and containers; for example,
    // with d_add_edit_observations_til absent, six lookups succeed and id holds that id when the
    // block exits.
    missingId: {
      id = R.id.d_add_edit_manager_et;
      TextInputEditText dAddEditManagerEt = ViewBindings.findChildViewById(rootView, id);
      if (dAddEditManagerEt == null) {
        break missingId;
      }

      id = R.id.d_add_edit_manager_til;
      TextInputLayout dAddEditManagerTil = ViewBindings.findChildViewById(rootView, id);
      if (dAddEditManagerTil == null) {
        break missingId;
      }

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

      id = R.id.d_add_edit_observations_et;
      TextInputEditText dAddEditObservationsEt = ViewBindings.findChildViewById(rootView, id);
      if (dAddEditObservationsEt == null) {
        break missingId;
      }

      id = R.id.d_add_edit_observations_til;
      TextInputLayout dAddEditObservationsTil = ViewBindings.findChildViewById(rootView, id);
      if (dAddEditObservationsTil == null) {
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
      // The title view's own children are resolved by its binding; a failure there is reported by
      // that class, not by the code after this block.
      LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

      // The cast expects a ConstraintLayout root; any other root type fails here with a
      // ClassCastException.
      return new DialogAddEditLocationBinding((ConstraintLayout) rootView, dAddEditManagerEt,
          dAddEditManagerTil, dAddEditNameEt, dAddEditNameTil, dAddEditObservationsEt,
          dAddEditObservationsTil, dAddEditOkBtn, dialogButtonsLl, dialogMainSv, binding_titleLayout
          );
    }
    // Turns the id left by the break into its resource name so the exception message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
