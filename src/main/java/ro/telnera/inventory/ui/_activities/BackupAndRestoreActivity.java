/*
 * Runs the backup-and-restore screen. On creation it reads the user config and Firebase sign-in
 * state to decide which controls are shown, enabled or pre-checked, and then sends button taps to
 * database backup, zipped image backup, help, or the restore screen. The chosen auto-backup
 * location is saved through the radio buttons' check listener as 1 for local or 2 for cloud. Image
 * backup zips the images directory on an IO thread and offers the archive through a share chooser.
 * Sign-in and other results come back through onActivityResult, keyed by request code.
 */
package ro.telnera.inventory.ui._activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import ro.telnera.inventory.R;
import ro.telnera.inventory._android._providers.MyFileProvider;
import ro.telnera.inventory.data.local.filesystem.ILocalFilesystemDataSource;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.utils.AuthHelper;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.FileHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.DateFormatter;

public class BackupAndRestoreActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {


    /**
     * Assigned in onCreate and used for both the images directory and the backups directory, so it
     * is null until onCreate has run.
     */
    ILocalFilesystemDataSource localFilesystemDataSource;

    @BindView(R.id.d_backup_backup_images_btn)
    Button backupImagesBtn;

    @BindView(R.id.d_backup_restore_btn)
    Button restoreBtn;

    @BindView(R.id.d_backup_restore_locally_btn)
    Button restoreLocallyBtn;

    @BindView(R.id.d_backup_restore_from_cloud_btn)
    Button restoreFromCloudBtn;

    @BindView(R.id.d_backup_more_details_tv)
    TextView moreDetailsTv;

    @BindView(R.id.a_backup_auto_backup_rg)
    RadioGroup saveAutoBackupRg;

    @BindView(R.id.a_backup_last_backup_date_tv)
    TextView lastBackupDateTv;

    @BindView(R.id.a_settings_auto_backup_locally)
    RadioButton saveAutoBackupLocallyRb;

    @BindView(R.id.a_settings_auto_backup_to_cloud)
    RadioButton saveAutoBackupToCloudRb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(R.layout.activity_backup_and_restore, savedInstanceState);

        toolbar.setTitle(getString(R.string.d_backup_title));
        toolbar.setNavigationIcon(R.drawable.icon_back);
        // The toolbar's back arrow only finishes this activity and writes no state.
        toolbar.setNavigationOnClickListener(view -> finish());

        localFilesystemDataSource = Injection.provideLocalFilesystemSource(app);

        // listFiles() returns null when the path cannot be listed as a directory, and
        // requireNonNull then throws a NullPointerException. An empty directory gives length 0,
        // which hides the image-backup button.
        boolean hasLocalImages = Objects.requireNonNull(localFilesystemDataSource.getImagesDirectory(this).listFiles()).length > 0;
        if (hasLocalImages) {
            backupImagesBtn.setVisibility(View.VISIBLE);
        } else {
            backupImagesBtn.setVisibility(View.GONE);
        }

        // Cloud auto-backup needs both a signed-in Firebase user and either the premium or the
        // sync flag. If any of these is missing, the local option is forced and the cloud option
        // is disabled.
        boolean canBackupToCloud = app.userConfigSP.isPremium() || app.userConfigSP.isSync();
        if (FirebaseAuth.getInstance().getCurrentUser() == null || !canBackupToCloud) {
            // No check listener is attached on this branch, so forcing the local choice does not
            // overwrite the stored location and shows no toast.
            saveAutoBackupLocallyRb.setChecked(true);
            saveAutoBackupToCloudRb.setChecked(false);
            saveAutoBackupToCloudRb.setEnabled(false);
        } else {
            // 1 = save locally, 2 = save to cloud
            saveAutoBackupLocallyRb.setChecked(app.userConfigSP.getSettingsAutoBackupSaveLocation() == 1);
            saveAutoBackupToCloudRb.setChecked(app.userConfigSP.getSettingsAutoBackupSaveLocation() == 2);
            // Listeners are attached only after the saved choice has been applied to both buttons,
            // so restoring it neither writes it back nor toasts. A stored value other than 1 or 2
            // leaves both buttons unchecked.
            saveAutoBackupLocallyRb.setOnCheckedChangeListener(this);
            saveAutoBackupToCloudRb.setOnCheckedChangeListener(this);
        }

        long lastAutoBackupTs = app.userConfigSP.getLastDatabaseBackupTs();
        // A value of 0 or less means no backup time has been recorded, so the text view keeps its
        // layout text. Any positive millisecond value is formatted with DateFormatter.sdfDateTime
        // into the last_auto_backup string.
        if (lastAutoBackupTs > 0) {
            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            calendar.setTimeInMillis(lastAutoBackupTs);
            String dateTimeLastBackup = DateFormatter.sdfDateTime.format(calendar.getTime());
            lastBackupDateTv.setText(getString(R.string.last_auto_backup, dateTimeLastBackup));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a call with isChecked true writes the location, 1 for the local button and 2 for
        // the cloud button. The toast is shown on every call, whether checked or not.
        switch (buttonView.getId()) {
            case (R.id.a_settings_auto_backup_locally):
                if (isChecked) {
                    app.userConfigSP.setSettingsAutoBackupSaveLocation(1);
                }
                Functions.t(this, getString(R.string.setting_saved));
                break;
            case R.id.a_settings_auto_backup_to_cloud:
                if (isChecked) {
                    app.userConfigSP.setSettingsAutoBackupSaveLocation(2);
                }
                Functions.t(this, getString(R.string.setting_saved));
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 200 carries the sign-in result. On success, AuthHelper completes the login
        // with this activity as context.
        if (requestCode == 200) {
            // Successfully signed in
            if (resultCode == RESULT_OK) {

                AuthHelper.activityResultdoLogin(this);

                // Sign in was canceled by the user
            } else if (resultCode == RESULT_CANCELED) {
                Functions.t(this, getString(R.string.login_login_canceled));
            }
        } else if (requestCode == 13002) {
            // Request code 13002 shows the completion toast only when the result is OK and a URI
            // came back. A canceled or empty result shows nothing.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                final String contents = data.getData().toString();
                Functions.t(this, getString(R.string.toast_backup_completed));
            }
        }
    }

    @OnLongClick(R.id.d_backup_restore_locally_btn)
    public void onLongClick(View view) {
        // A long press on the local-restore button opens the same restore screen as a short tap,
        // passing 2.
        switch (view.getId()) {
            case (R.id.d_backup_restore_locally_btn):
                navigateToRestoreActivity(2);
                break;
        }
    }

    @OnClick({R.id.d_backup_backup_btn, R.id.d_backup_restore_btn, R.id.d_backup_restore_locally_btn, R.id.d_backup_restore_from_cloud_btn, R.id.d_backup_more_details_tv, R.id.d_backup_backup_images_btn})
    public void onClick(View view) {
        // Each bound id has its own case, and an id not listed here does nothing.
        switch (view.getId()) {
            case (R.id.d_backup_backup_btn):
                // The backups directory is handed to the database backup with send popup, and a
                // BACKUP_CLICKED event is logged with no extra data.
                Functions.backupDatabaseWithSendPopup(BackupAndRestoreActivity.this, localFilesystemDataSource.getBackupsDirectory(this));
                app.fbH.insertFirebaseUserEvent(BackupAndRestoreActivity.this, "BACKUP_CLICKED", null);
                break;
            case (R.id.d_backup_backup_images_btn):

                File imagesDir = localFilesystemDataSource.getImagesDirectory(this);

                // Zipping is subscribed on the IO scheduler and observed on the main thread, so
                // the progress dialog and the chooser are only touched from the UI thread.
                final Disposable disposable = FileHelper.zip(this, imagesDir)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable1 -> {
                            // The progress dialog is shown at subscription time, before any
                            // zipping work starts, and it cannot be dismissed by the user while
                            // the archive is built.
                            pd.show();
                            pd.setCancelable(false);
                            pd.setMessage(getString(R.string.msg_archiving_images));
                        })
                        .doOnEvent((file, throwable) -> {
                            // doOnEvent fires on both success and error, so the dialog is
                            // dismissed either way. An error then goes to
                            // ExceptionHelper.logException.
                            pd.dismiss();
                        })
                        .subscribe(file -> {
                            // The archive is shared as a content URI whose authority is the
                            // package name plus ".provider". That string must match the provider's
                            // declared authority, or getUriForFile throws.
                            Uri uri = MyFileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
                            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                            emailIntent.setType("application/zip");
                            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.backup_email_subject) + " - " + file.getName());
                            emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_body_backup_images));
                            // Passing a null title to the chooser leaves its heading to the
                            // system.
                            startActivityForResult(Intent.createChooser(emailIntent, null), 44444);
                        }, ExceptionHelper::logException);


                // Adding the subscription to getmDisposable() keeps it together with the
                // activity's other subscriptions, so they can be disposed as a group.
                getmDisposable().add(disposable);

                break;
            case (R.id.d_backup_more_details_tv):
                navigateToHelpActivity(getString(R.string.how_tos_export_backup));
                break;
            case (R.id.d_backup_restore_btn):
                // hide restore btn
                restoreBtn.setVisibility(View.GONE);
                // show the other 2 btn for restore point
                restoreLocallyBtn.setVisibility(View.VISIBLE);
                restoreFromCloudBtn.setVisibility(View.VISIBLE);
                break;
            case (R.id.d_backup_restore_locally_btn):
                navigateToRestoreActivity(2);
                break;
            case (R.id.d_backup_restore_from_cloud_btn):
                // An empty Firebase user id means no one is signed in. The user is asked to
                // authenticate, and the method returns without opening anything.
                if (Functions.getFirebaseAuthUserId().length() == 0) {
                    DialogHelper.showUserNeedsToAuthenticate(this);
                    return;
                } else if (!app.userConfigSP.isPremium() && !app.userConfigSP.isSync()) {
                    // A signed-in user still needs premium or sync for cloud restore. Otherwise a
                    // license dialog and a toast are shown and the method returns.
                    DialogHelper.showFeatureNeedsLicenseDialog(this, 3);
                    Functions.t(this, getString(R.string.toast_feature_not_available));
                    return;
                }
                // Cloud restore opens the restore screen with 1, while both local-restore gestures
                // use 2.
                navigateToRestoreActivity(1);
                break;
        }
    }
}
