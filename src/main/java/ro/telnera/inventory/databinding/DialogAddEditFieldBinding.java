/*
 * Binds the add/edit field dialog layout to typed fields: a name input and its wrapper, an OK
 * LoadingButton, a scroll container, an extra section, and two checkboxes for the hidden and
 * required flags. Either inflate overload builds the view tree and hands it to bind, which
 * resolves every child by id in a fixed order and nests the title section's own binding. If any
 * child is absent, bind throws instead of returning a partly filled holder, so every public field
 * of a returned instance is set.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.custom_views.LoadingButton;

public final class DialogAddEditFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText dAddEditNameEt;

  @NonNull
  public final TextInputLayout dAddEditNameTil;

  @NonNull
  public final LoadingButton dAddEditOkBtn;

  @NonNull
  public final ScrollView dialogMainSv;

  /**
   * Container view for the checkbox section; callers can show or hide the whole group through it
   * without touching each checkbox.
   */
  @NonNull
  public final LinearLayout extraLl;

  @NonNull
  public final CheckBox isHiddenChb;

  @NonNull
  public final CheckBox isRequiredChb;

  @NonNull
  public final LayoutBaseDialogTitleBinding titleLayout;

  private DialogAddEditFieldBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText dAddEditNameEt, @NonNull TextInputLayout dAddEditNameTil,
      @NonNull LoadingButton dAddEditOkBtn, @NonNull ScrollView dialogMainSv,
      @NonNull LinearLayout extraLl, @NonNull CheckBox isHiddenChb, @NonNull CheckBox isRequiredChb,
      @NonNull LayoutBaseDialogTitleBinding titleLayout) {
    this.rootView = rootView;
    this.dAddEditNameEt = dAddEditNameEt;
    this.dAddEditNameTil = dAddEditNameTil;
    this.dAddEditOkBtn = dAddEditOkBtn;
    this.dialogMainSv = dialogMainSv;
    this.extraLl = extraLl;
    this.isHiddenChb = isHiddenChb;
    this.isRequiredChb = isRequiredChb;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddEditFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddEditFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attaching is done below, so the inflated root
    // is always the view passed to bind.
    View root = inflater.inflate(R.layout.dialog_add_edit_field, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddEditFieldBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set, which is reported below.
    int id;
    // Each lookup sets id before checking for null, so a break leaves id naming the first missing
    // view: with extraLl absent, the checkbox lookups never run and the error names extraLl.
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
      LoadingButton dAddEditOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (dAddEditOkBtn == null) {
        break missingId;
      }

      id = R.id.dialog_main_sv;
      ScrollView dialogMainSv = ViewBindings.findChildViewById(rootView, id);
      if (dialogMainSv == null) {
        break missingId;
      }

      id = R.id.extraLl;
      LinearLayout extraLl = ViewBindings.findChildViewById(rootView, id);
      if (extraLl == null) {
        break missingId;
      }

      id = R.id.isHiddenChb;
      CheckBox isHiddenChb = ViewBindings.findChildViewById(rootView, id);
      if (isHiddenChb == null) {
        break missingId;
      }

      id = R.id.isRequiredChb;
      CheckBox isRequiredChb = ViewBindings.findChildViewById(rootView, id);
      if (isRequiredChb == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // The title section gets its own binding from the found view, so a missing child inside it
      // fails in that binding's bind rather than here.
      LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

      return new DialogAddEditFieldBinding((LinearLayout) rootView, dAddEditNameEt, dAddEditNameTil,
          dAddEditOkBtn, dialogMainSv, extraLl, isHiddenChb, isRequiredChb, binding_titleLayout);
    }
    // getResourceName turns the numeric id into its readable resource name for the message and
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
