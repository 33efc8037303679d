/*
 * Binds the licence dialog layout, whose root is a ConstraintLayout, to typed fields: a name input
 * with its wrapper, an OK button, four radio buttons for the licence kinds, a user-roles label, a
 * button row, a scroll container and the nested title section. The inflate overloads create the
 * views and delegate to bind, which resolves each child by id in a fixed order and builds the
 * holder only when all of them are present. Callers then use getRoot as the dialog content and the
 * public fields to read the radio choices and the name.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

public final class DialogAddEditLicenceBinding implements ViewBinding {
  /**
   * Unlike the field dialogs, this root is a ConstraintLayout, and getRoot returns that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText dAddEditNameEt;

  @NonNull
  public final TextInputLayout dAddEditNameTil;

  @NonNull
  public final MaterialButton dAddEditOkBtn;

  /**
   * The four licence radio buttons are held as separate fields; this class does not group them or
   * enforce a single checked choice.
   */
  @NonNull
  public final RadioButton dAddLicencePremiumRb;

  @NonNull
  public final RadioButton dAddLicenceSyncRb;

  @NonNull
  public final RadioButton dAddLicenceTeamLeaderRb;

  @NonNull
  public final RadioButton dAddLicenceTeamMemberRb;

  /**
   * Label kept as a field so callers can change its text or visibility, for example alongside the
   * team radio buttons.
   */
  @NonNull
  public final TextView dAddLicenceUserRolesTv;

  /**
   * Row holding the dialog buttons, bound separately from the OK button so the row can be shown,
   * hidden or adjusted as a whole.
   */
  @NonNull
  public final LinearLayout dialogButtonsLl;

  @NonNull
  public final ScrollView dialogMainSv;

  @NonNull
  public final LayoutBaseDialogTitleBinding titleLayout;

  private DialogAddEditLicenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText dAddEditNameEt, @NonNull TextInputLayout dAddEditNameTil,
      @NonNull MaterialButton dAddEditOkBtn, @NonNull RadioButton dAddLicencePremiumRb,
      @NonNull RadioButton dAddLicenceSyncRb, @NonNull RadioButton dAddLicenceTeamLeaderRb,
      @NonNull RadioButton dAddLicenceTeamMemberRb, @NonNull TextView dAddLicenceUserRolesTv,
      @NonNull LinearLayout dialogButtonsLl, @NonNull ScrollView dialogMainSv,
      @NonNull LayoutBaseDialogTitleBinding titleLayout) {
    this.rootView = rootView;
    this.dAddEditNameEt = dAddEditNameEt;
    this.dAddEditNameTil = dAddEditNameTil;
    this.dAddEditOkBtn = dAddEditOkBtn;
    this.dAddLicencePremiumRb = dAddLicencePremiumRb;
    this.dAddLicenceSyncRb = dAddLicenceSyncRb;
    this.dAddLicenceTeamLeaderRb = dAddLicenceTeamLeaderRb;
    this.dAddLicenceTeamMemberRb = dAddLicenceTeamMemberRb;
    this.dAddLicenceUserRolesTv = dAddLicenceUserRolesTv;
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
  public static DialogAddEditLicenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddEditLicenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false; the parent only supplies layout params, and attaching
    // happens explicitly below.
    View root = inflater.inflate(R.layout.dialog_add_edit_licence, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddEditLicenceBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set, which is reported below.
    int id;
    // Eleven views are looked up in sequence; the first null stops the search, so only one missing
    // id is ever reported per call.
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

      // Worked case: if the name views and the OK button are found but d_add_licence_premium_rb is
      // not, id holds that value at the break and the exception names it, while the remaining
      // radio buttons are never searched.
      id = R.id.d_add_licence_premium_rb;
      RadioButton dAddLicencePremiumRb = ViewBindings.findChildViewById(rootView, id);
      if (dAddLicencePremiumRb == null) {
        break missingId;
      }

      id = R.id.d_add_licence_sync_rb;
      RadioButton dAddLicenceSyncRb = ViewBindings.findChildViewById(rootView, id);
      if (dAddLicenceSyncRb == null) {
        break missingId;
      }

      id = R.id.d_add_licence_team_leader_rb;
      RadioButton dAddLicenceTeamLeaderRb = ViewBindings.findChildViewById(rootView, id);
      if (dAddLicenceTeamLeaderRb == null) {
        break missingId;
      }

      id = R.id.d_add_licence_team_member_rb;
      RadioButton dAddLicenceTeamMemberRb = ViewBindings.findChildViewById(rootView, id);
      if (dAddLicenceTeamMemberRb == null) {
        break missingId;
      }

      id = R.id.d_add_licence_user_roles_tv;
      TextView dAddLicenceUserRolesTv = ViewBindings.findChildViewById(rootView, id);
      if (dAddLicenceUserRolesTv == null) {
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
      // The included title section is bound through its own binding class, which performs its own
      // lookups and may fail separately.
      LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

      // Casting to ConstraintLayout ties this binding to that root type; a layout with any other
      // root type fails here with a ClassCastException.
      return new DialogAddEditLicenceBinding((ConstraintLayout) rootView, dAddEditNameEt,
          dAddEditNameTil, dAddEditOkBtn, dAddLicencePremiumRb, dAddLicenceSyncRb,
          dAddLicenceTeamLeaderRb, dAddLicenceTeamMemberRb, dAddLicenceUserRolesTv, dialogButtonsLl,
          dialogMainSv, binding_titleLayout);
    }
    // Reached only through a break, so id always names a view that was not found under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
