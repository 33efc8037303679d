/*
 * Binds the add/edit licence dialog's views for ButterKnife: the constructor looks up each
 * required view by id, stores it in the matching field of the dialog, and routes clicks on the OK
 * button, the roles label and the close icon to the dialog's single onClick. unbind reverses this,
 * so it runs after the constructor and only once.
 */
package ro.telnera.inventory.ui.adminlicences;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment_ViewBinding;

public class DialogAddEditLicence_ViewBinding extends BaseDialogFragment_ViewBinding {
  private DialogAddEditLicence target;

  /**
   * Clickable views are kept here so unbind can detach their listeners after the dialog's own
   * fields are cleared.
   */
  private View addBtnClickTarget;

  private View userRolesClickTarget;

  private View closeClickTarget;

  public DialogAddEditLicence_ViewBinding(final DialogAddEditLicence target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has the wrong type; the
    // quoted text names the field in that error.
    target.emailEt = Utils.findRequiredViewAsType(source, R.id.d_add_edit_name_et, "field 'emailEt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.d_add_edit_ok_btn, "field 'addBtn' and method 'onClick'");
    target.addBtn = Utils.castView(view, R.id.d_add_edit_ok_btn, "field 'addBtn'", Button.class);
    addBtnClickTarget = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.premiumRb = Utils.findRequiredViewAsType(source, R.id.d_add_licence_premium_rb, "field 'premiumRb'", RadioButton.class);
    target.syncRb = Utils.findRequiredViewAsType(source, R.id.d_add_licence_sync_rb, "field 'syncRb'", RadioButton.class);
    target.teamLeaderRb = Utils.findRequiredViewAsType(source, R.id.d_add_licence_team_leader_rb, "field 'teamLeaderRb'", RadioButton.class);
    target.teamMemberRb = Utils.findRequiredViewAsType(source, R.id.d_add_licence_team_member_rb, "field 'teamMemberRb'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.d_add_licence_user_roles_tv, "field 'userRolesTv' and method 'onClick'");
    target.userRolesTv = Utils.castView(view, R.id.d_add_licence_user_roles_tv, "field 'userRolesTv'", TextView.class);
    userRolesClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_close_iv, "method 'onClick'");
    closeClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogAddEditLicence target = this.target;
    // A second call fails fast instead of clearing fields of a dialog that is already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEt = null;
    target.addBtn = null;
    target.premiumRb = null;
    target.syncRb = null;
    target.teamLeaderRb = null;
    target.teamMemberRb = null;
    target.userRolesTv = null;

    addBtnClickTarget.setOnClickListener(null);
    addBtnClickTarget = null;
    userRolesClickTarget.setOnClickListener(null);
    userRolesClickTarget = null;
    closeClickTarget.setOnClickListener(null);
    closeClickTarget = null;

    // The parent's bindings are cleared last, after this level's fields and listeners.
    super.unbind();
  }
}
