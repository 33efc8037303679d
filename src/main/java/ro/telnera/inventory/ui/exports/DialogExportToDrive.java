/*
 * Dialog for turning automatic export of inventories to Google Drive on or off, and for starting a
 * manual upload. populateUi reads the stored export flag and the last signed-in Google account,
 * then shows either the sign-in button or the signed-in panel. Sign-in goes from requestSignIn
 * through the registered launcher to handleSignInResult, which sets the export flag and queues
 * worker jobs. Upload outcomes come back as EventBus events, and this dialog receives them only
 * between onStart and onStop. Each event hides the progress bar, re-enables the upload button and
 * refreshes the panel.
 */
package ro.telnera.inventory.ui.exports;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ro.telnera.inventory.R;
import ro.telnera.inventory._android._services.ExportInventoriesToDriveWorker;
import ro.telnera.inventory.data.model.pojo.EventUploadToDriveNothingNew;
import ro.telnera.inventory.data.model.pojo.EventUploadToDriveSuccess;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.DateFormatter;

public class DialogExportToDrive extends BaseDialogFragment {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.authenticatedLL)
    View authenticatedLL;

    @BindView(R.id.authenticatedTv)
    TextView authenticatedTv;

    @BindView(R.id.lastUploadTv)
    TextView lastUploadTv;

    @BindView(R.id.uploadToDriveBtn)
    Button uploadToDriveBtn;

    @BindView(R.id.authenticateBtn)
    Button authenticateBtn;

    @BindView(R.id.d_see_more_details_tv)
    TextView seeMoreDetailsTv;

    /**
     * Registered as a field initializer so it exists before the fragment is started, which the
     * Activity Result API requires. Any result other than RESULT_OK, including a cancelled
     * sign-in, is only logged and the UI is left unchanged.
     */
    ActivityResultLauncher<Intent> launchSomeActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    handleSignInResult(data);
                } else {
                    ExceptionHelper.logMessage("Google sign-in failed. Result code: " + result.getResultCode());
                }
            });

    /**
     * The arguments bundle is empty; the dialog reads all its state from stored preferences and
     * the signed-in account.
     */
    public static DialogExportToDrive newInstance() {
        DialogExportToDrive instance = new DialogExportToDrive();
        Bundle args = new Bundle();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_export_to_drive, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Logs an opening event each time the view is created, so it fires again when the view is
        // recreated.
        activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_EXPORT_TO_DRIVE_DIALOG_OPENED", null);

        titleTv.setText(R.string.title_auto_export_to_drive);
        populateUi();
    }

    /**
     * The signed-in panel needs all three conditions: an account, the drive.file scope granted to
     * it, and the export flag set. For example, after logout clears the flag, the sign-in button
     * shows even if an account with the scope remains.
     */
    private void populateUi() {
        boolean doExport = activity.app.userConfigSP.isDoExportToDrive();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null && GoogleSignIn.hasPermissions(
                account, new Scope("https://www.googleapis.com/auth/drive.file")) && doExport) {
            authenticateBtn.setVisibility(View.GONE);
            authenticatedLL.setVisibility(View.VISIBLE);
            String accountName = account.getEmail();
            authenticatedTv.setText(getString(R.string.google_drive_account, accountName));
            long lastUpload = activity.app.userConfigSP.getLastAutoExportToDrive();
            // The stored value is read as epoch milliseconds. Zero or a negative value hides the
            // last-upload line instead of showing a 1970 date.
            if (lastUpload > 0) {
                Date d = new Date();
                d.setTime(lastUpload);
                lastUploadTv.setText(getString(R.string.last_upload, DateFormatter.operationDateFormat.format(d)));
                lastUploadTv.setVisibility(View.VISIBLE);
            } else {
                lastUploadTv.setVisibility(View.GONE);
            }
        } else {
            authenticateBtn.setVisibility(View.VISIBLE);
            authenticatedLL.setVisibility(View.GONE);
        }
    }

    private void requestSignIn() {
        Log.d(C.T, "Requesting sign-in");

        // Requests email because populateUi shows the account's email. Requests the same
        // drive.file scope that populateUi checks, or the panel would stay on the sign-in button
        // after a successful sign-in.
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                        .build();
        GoogleSignInClient client = GoogleSignIn.getClient(activity, signInOptions);

        // The result of the sign-in Intent is handled by the launchSomeActivity callback.
        launchSomeActivity.launch(client.getSignInIntent());
    }

    /**
     * Does nothing when no account is signed in. The options match requestSignIn so the client
     * targets the same configuration. signOut is not awaited, but the flag is cleared first, so
     * populateUi shows the sign-in button whether or not sign-out has finished.
     */
    private void logout() {
        GoogleSignInAccount gsa = GoogleSignIn.getLastSignedInAccount(activity);
        if (gsa != null) {
            GoogleSignInOptions signInOptions =
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                            .build();
            GoogleSignInClient client = GoogleSignIn.getClient(activity, signInOptions);
            client.signOut();
            activity.app.userConfigSP.setDoExportToDrive(false);
            Functions.t(activity, getString(R.string.msg_export_to_drive_stopped), true);
            populateUi();
            activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_EXPORT_TO_DRIVE_STOPPED", null);
        }
    }

    /**
     * Handles the {@code result} of a completed sign-in
     */
    private void handleSignInResult(Intent result) {
        // A failed sign-in is only logged; the flag stays as it was and no work is queued.
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener(googleAccount -> {

                    // The progress bar and disabled button stay until one of the upload events
                    // below resets them.
                    progressBar.setVisibility(View.VISIBLE);
                    uploadToDriveBtn.setEnabled(false);

                    // The flag must be set before populateUi runs, because populateUi shows the
                    // signed-in panel only when the flag is true. The worker is queued with true
                    // here, while the manual upload button passes false.
                    activity.app.userConfigSP.setDoExportToDrive(true);
                    ExportInventoriesToDriveWorker.enqueueWork(activity, true);
                    Functions.t(activity, getString(R.string.msg_export_to_drive_started), true);
                    populateUi();
                    activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_EXPORT_TO_DRIVE_STARTED", null);

                    // periodic export only for users with unlimited export, premium or sync
                    if (activity.app.userConfigSP.isDoExportToDrive()
                            && (activity.app.userConfigSP.isUnlimitedExport()
                            || activity.app.userConfigSP.isPremium()
                            || activity.app.userConfigSP.isSync())) {
                        ExportInventoriesToDriveWorker.enqueuePeriodicWork(activity.app);
                    }
                })
                .addOnFailureListener(exception ->
                        Log.e(C.T, "Unable to sign in.", exception));
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus registration is paired with the unregister in onStop, so registration stays
        // balanced across start/stop cycles.
        EventBus.getDefault().register(this);
        // Widens the dialog window to fill the screen; this runs in onStart because the dialog
        // window exists by then.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.authenticateBtn, R.id.uploadToDriveBtn, R.id.logoutBtn,
            R.id.d_see_more_details_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.authenticateBtn:
                // Sign-in is not started without Google Play services; the user gets a toast
                // instead.
                if (!Functions.isGooglePlayServicesAvailable(activity)) {
                    Functions.t(activity, getString(R.string.toast_google_play_services_not_available), true);
                    return;
                }
                requestSignIn();
                break;
            case R.id.uploadToDriveBtn:
                // Manual upload: the UI locks until a success or nothing-new event arrives.
                progressBar.setVisibility(View.VISIBLE);
                uploadToDriveBtn.setEnabled(false);
                ExportInventoriesToDriveWorker.enqueueWork(activity, false);
                break;
            case R.id.logoutBtn:
                // Logout runs only on "yes"; "no" and cancel close the confirmation without
                // changes.
                new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme)
                        .setMessage(R.string.message_are_you_sure_action)
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            // yes
                            logout();
                        })
                        .setNegativeButton(R.string.no, (dialog, which) -> {
                            // no
                        })
                        .setOnCancelListener(dialog -> {
                        })
                        .create().show();
                break;
            case R.id.d_see_more_details_tv:
                // Opens the help screen at the how-to URL held in a string resource.
                activity.navigateToHelpActivity(getString(R.string.how_tos_auto_export_url));
                break;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUploadToDriveSuccess event) {
        Functions.t(activity, getString(R.string.msg_upload_to_drive_complete), true);
        progressBar.setVisibility(View.GONE);
        uploadToDriveBtn.setEnabled(true);
        populateUi();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUploadToDriveNothingNew event) {
        Functions.t(activity, getString(R.string.msg_export_drive_nothing_new), true);
        progressBar.setVisibility(View.GONE);
        uploadToDriveBtn.setEnabled(true);
        populateUi();
    }
}
