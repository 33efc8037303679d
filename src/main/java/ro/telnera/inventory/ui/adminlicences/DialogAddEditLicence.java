/*
 * Dialog that collects an email, a licence type (premium or sync) and a role (team leader or team
 * member), either to add a licence or to edit an existing one. newInstance packs the action type,
 * user id and licence model into the fragment arguments, and onViewCreated reads them back to
 * choose the add or edit layout. On OK the inputs are validated, and a fresh model goes to the
 * host activity with the action type and id; the dialog makes no remote call and stays open.
 */
package ro.telnera.inventory.ui.adminlicences;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment;
import ro.telnera.inventory.ui.adminlicences._model.UserLicenceModel;
import ro.telnera.inventory.utils.Functions;

public class DialogAddEditLicence extends BaseDialogFragment {

    /**
     * Read from the arguments; any other value, including the 0 left when there are no arguments,
     * sets neither the button text nor the title.
     */
    private int mActionType; // 1 = add,   2 = edit
    private String id;       // the id of the user in the DB
    private UserLicenceModel userLicenceModel; // user licence model

    public static DialogAddEditLicence newInstance(int actionType, String id, UserLicenceModel userLicenceModel) {
        DialogAddEditLicence fragment = new DialogAddEditLicence();
        Bundle args = new Bundle();
        args.putInt("actionType", actionType);
        args.putString("id", id);
        // The model travels as a Gson JSON string, so onViewCreated gets back a separate
        // deserialized copy rather than the caller's instance.
        args.putString("licencemodel", new Gson().toJson(userLicenceModel));
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.d_add_edit_name_et) EditText emailEt;
    @BindView(R.id.d_add_edit_ok_btn) Button addBtn;
    @BindView(R.id.d_add_licence_premium_rb) RadioButton premiumRb;
    @BindView(R.id.d_add_licence_sync_rb) RadioButton syncRb;
    @BindView(R.id.d_add_licence_team_leader_rb) RadioButton teamLeaderRb;
    @BindView(R.id.d_add_licence_team_member_rb) RadioButton teamMemberRb;
    @BindView(R.id.d_add_licence_user_roles_tv) TextView userRolesTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_add_edit_licence, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize some data
        if (getArguments() != null) {
            mActionType = getArguments().getInt("actionType");
            id = getArguments().getString("id");
            userLicenceModel = new Gson().fromJson(getArguments().getString("licencemodel"), UserLicenceModel.class);
        }

        // In case of Add mode set the text of the btn; when editing, also fill in the existing values
        if (mActionType == 1) {
            addBtn.setText(activity.getString(R.string.add));
        } else if (mActionType == 2) {
            // Edit mode reads the model's fields, so action type 2 needs a non-null model; email
            // and licence type are locked while the two role buttons stay editable.
            emailEt.setText(userLicenceModel.getEmail());
            premiumRb.setChecked(userLicenceModel.isPremium());
            syncRb.setChecked(userLicenceModel.isSync());
            teamLeaderRb.setChecked(userLicenceModel.isTeamLeader());
            teamMemberRb.setChecked(userLicenceModel.isTeamMember());
            premiumRb.setEnabled(false);
            syncRb.setEnabled(false);
            emailEt.setEnabled(false);
            addBtn.setText(activity.getString(R.string.dialog_add_inv_edit_btn));
        }

        // Setting the dialog title
        if (mActionType == 2)
            titleTv.setText(getString(R.string.edit_license));
        else if (mActionType == 1)
            titleTv.setText(getString(R.string.add_license));

        // Focus edittext and display keyboard
        super.focusViewAndDisplayKeyboard(emailEt);
    }

    @OnClick({R.id.dialog_close_iv, R.id.d_add_edit_ok_btn, R.id.d_add_licence_user_roles_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_close_iv:           // Cancel
                DialogAddEditLicence.this.dismiss();
                break;

            case R.id.d_add_edit_ok_btn:
                // Get user's input values
                String email = emailEt.getText().toString().toLowerCase().trim();
                // The email above is lowercased and trimmed, so mixed-case input with surrounding
                // spaces is checked and sent in lower case, and whitespace-only input becomes
                // empty.
                boolean premium = premiumRb.isChecked();
                boolean sync = syncRb.isChecked();
                boolean teamLeader = teamLeaderRb.isChecked();
                boolean teamMember = teamMemberRb.isChecked();

                // Check for empty email
                if ((email.length() == 0)) {
                    // Each failed check shows a toast and returns, keeping the dialog and its
                    // input; the format check runs last, so an empty email reports the
                    // missing-email message rather than the invalid one.
                    Functions.t(activity, getString(R.string.toast_must_provide_email));
                    return;
                }
                // Check for missing licence type
                if ((!premium && !sync)) {
                    Functions.t(activity, getString(R.string.toast_must_choose_license_type));
                    return;
                }
                // Check roles
                if (!teamLeader && !teamMember) {
                    Functions.t(activity, getString(R.string.toast_must_choose_user_type));
                    return;
                }
                // Check for valid email
                if (!Functions.isValidEmail(email)) {
                    Functions.t(activity, getString(R.string.toast_email_not_valid));
                    return;
                }

                // Built from the current view state, not from the field this local shadows; in
                // edit mode the locked email and licence flags therefore still carry the original
                // values.
                UserLicenceModel userLicenceModel = new UserLicenceModel(
                        email,
                        premium,
                        sync,
                        teamLeader,
                        teamMember,
                        ""
                );

                // Let our activity do the work
                IManageAdminLicencesActivity adminListener = (IManageAdminLicencesActivity) activity;
                // The host activity must implement IManageAdminLicencesActivity or the cast throws
                // ClassCastException; the action type and stored id let it tell an add from an
                // edit.
                adminListener.onAddEditButtonClick(userLicenceModel, mActionType, id);
                break;

            case R.id.d_add_licence_user_roles_tv:
                activity.navigateToHelpActivity(getString(R.string.howtos_user_roles));
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Width fills the parent while height is 450 dp converted to pixels; the window is resized
        // only when the dialog and its window exist.
        int height = Functions.convertDpToPixel(450, activity);

        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

}
