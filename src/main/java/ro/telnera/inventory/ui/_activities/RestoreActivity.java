/*
 * Lists saved inventory backups and restores the one the user picks, either from the cloud or from
 * the app's local backups folder; a file chosen through the system file picker can also be
 * restored. backupType is read once from the launching intent and decides which source fills the
 * list in onStart and which path a tap takes. Every restore ends in Functions.doRestore on an
 * input stream. On success an analytics event is recorded, the room-migration-failed flag is
 * cleared and the app restarts two seconds later. A long press on a local backup shares that file
 * by email instead.
 */
package ro.telnera.inventory.ui._activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ro.telnera.inventory.BuildConfig;
import ro.telnera.inventory.R;
import ro.telnera.inventory._android._providers.MyFileProvider;
import ro.telnera.inventory.data.local.filesystem.ILocalFilesystemDataSource;
import ro.telnera.inventory.data.model.others.BackupPojo;
import ro.telnera.inventory.data.remote.FirebaseFirestoreDataSource;
import ro.telnera.inventory.data.remote.FirebaseStorageDataSource;
import ro.telnera.inventory.data.remote.IRemoteDataSource;
import ro.telnera.inventory.data.remote.IRemoteStorageDataSource;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui._adapters.AdapterListBackups;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

public class RestoreActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.a_restore_pb)
    ProgressBar progressBar;
    @BindView(R.id.adminSpn)
    Spinner adminSpn;
    AdapterListBackups adapter;
    IRemoteDataSource remoteDataSource;
    IRemoteStorageDataSource remoteStorageDataSource;
    ILocalFilesystemDataSource localFilesystemDataSource;
    private String firebaseUserId;
    /**
     * In a TEST_RESTORE build this replaces firebaseUserId as the user whose backups are listed
     * and downloaded.
     */
    private String debugSelectedFirebaseUserId = null;
    // 1 = cloud backups, 2 = backups in internal memory
    private int backupType = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(R.layout.activity_restore_from_firebase, savedInstanceState);

        // onStart treats any value other than 1 as a local list, so a missing or unexpected extra
        // falls back to internal memory.
        if (getIntent().hasExtra("EXTRA"))
            backupType = getIntent().getIntExtra("EXTRA", 2);

        remoteDataSource = Injection.provideRemoteDataSource(app);
        remoteStorageDataSource = Injection.provideRemoteStorageDataSource();
        localFilesystemDataSource = Injection.provideLocalFilesystemSource(app);

        toolbar.setTitle(getString(R.string.a_restore_title));
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        View emptyView = findViewById(R.id.list_empty);
        listView.setEmptyView(emptyView);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // Read once here and reused for every list and download call on this screen.
        firebaseUserId = Functions.getFirebaseAuthUserId();

    }






    private void populateListFromFirebase() {
        IRemoteDataSource repo = remoteDataSource;
        String remoteUserId = firebaseUserId;

        // With TEST_RESTORE set, the listing comes from a production Firestore instance and uses
        // the debug user id instead of the signed-in one.
        if (BuildConfig.TEST_RESTORE) {
            repo = FirebaseFirestoreDataSource.getNewProductionInstance(FirebaseFirestore.getInstance(), app, "production");
            remoteUserId = debugSelectedFirebaseUserId;
        }

        Log.d(C.T, "Fetching backups for: " + remoteUserId);

        // doOnSubscribe shows the progress bar and doOnEvent hides it on both success and error.
        // Errors are only logged, so a failed load leaves the empty view showing.
        getmDisposable().add(
                repo.getBackupsByUser(remoteUserId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> progressBar.setVisibility(View.VISIBLE))
                        .doOnEvent((backupPojoList, err) -> progressBar.setVisibility(View.INVISIBLE))
                        .subscribe(backupPojoList -> {
                            adapter = new AdapterListBackups(this, backupPojoList);
                            listView.setAdapter(adapter);
                        }, ExceptionHelper::logException));
    }

    private void populateListFromInternalMemory() {
        File localBackupsDir = localFilesystemDataSource.getBackupsDirectory(this);

        // If the folder does not exist, no adapter is set and the empty view stays visible.
        if (localBackupsDir.exists()) {

            File[] backupFiles = localBackupsDir.listFiles();
            // listFiles returns null when the path is not a readable directory, and that case is
            // skipped the same way.
            if (backupFiles != null) {

                List<BackupPojo> backupPojoList = new ArrayList<>();

                // Walks the listFiles result backwards. The resulting order depends only on the
                // order the filesystem returned the files in, not on the lastModified value stored
                // in each item.
                for (int i = backupFiles.length - 1; i >= 0; i--) {
                    BackupPojo backupPojo = new BackupPojo();
                    backupPojo.setFilename(backupFiles[i].getName());
                    backupPojo.setTs(backupFiles[i].lastModified());

                    backupPojoList.add(backupPojo);
                }

                adapter = new AdapterListBackups(this, backupPojoList);
                listView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.listview) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_tags_list, menu);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // populate accordingly
        if (backupType == 1) populateListFromFirebase();
        else
            populateListFromInternalMemory();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The confirming action sits on the negative button and cancelling on the neutral one.
        // Only the negative button starts a restore.
        new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
                .setMessage(R.string.message_confirm_restore)
                .setNegativeButton(R.string.yes_restore, (dialogInterface, i) -> {

                    // Without an adapter there is no item to look up, so the tap does nothing.
                    if (adapter != null) {

                        Functions.t(this, getString(R.string.toast_a_restore_restoring));
                        String backupFilename = adapter.getItem(position).getFilename();

                        // backupType 1 downloads the file first. Any other value reads it straight
                        // from the local backups folder.
                        if (backupType == 1) doRestoreFromFirebase(backupFilename);
                        else {
                            File localBackupDir = localFilesystemDataSource.getBackupsDirectory(this);

                            if (localBackupDir.exists()) {
                                File localBackupFile = new File(localBackupDir, backupFilename);

                                if (localBackupFile.exists()) {
                                    try {
                                        // If the folder or the file is missing, nothing happens
                                        // after the restoring toast; a vanished file only logs the
                                        // exception.
                                        doRestoreFile(new FileInputStream(localBackupFile));
                                    } catch (FileNotFoundException e) {
                                        ExceptionHelper.logException(e);
                                    }
                                }
                            }
                        }
                    }
                })
                .setNeutralButton(R.string.no_cancel, (dialogInterface, i) -> {
                    // Do nothing
                })
                .setOnCancelListener(dialog -> {
                    // Do nothing
                })
                .create().show();
    }

    private void doRestoreFile(FileInputStream fileInputStream) {

        // The restore itself runs on a background thread; the outcome is handled on the main thread.
        // It is not tied to the screen's disposables, so leaving the screen mid-restore still
        // reports the outcome and restarts the app.
        Single.fromCallable(() -> Functions.doRestore(app, fileInputStream))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> {
                    // Starts with the failure message and switches it only on success, so exactly one toast
                    // reports the outcome.
                    String resultMsg = getString(R.string.toast_a_restore_restore_failed);

                    if (ok) {
                        // The event name follows the source type. A file picked by hand goes through
                        // onActivityResult, not through this method.
                        if (backupType == 1)
                            app.fbH.insertFirebaseUserEvent(this, "EVENT_INVENTORY_RESTORED_FROM_CLOUD", null);
                        else if (backupType == 2)
                            app.fbH.insertFirebaseUserEvent(this, "EVENT_INVENTORY_RESTORED_LOCALLY", null);

                        resultMsg = getString(R.string.toast_restore_complete);

                        // The flag is cleared before the delayed restart so the restarted app no longer sees a
                        // failed migration.
                        app.userConfigSP.setRoomMigrationFailed(false);
                        // The two-second delay leaves the completion toast visible. The timer is tied to the
                        // activity's disposables.
                        getmDisposable().add(Observable.timer(2000, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> Functions.doRestart(this), ExceptionHelper::logException));
                    }

                    Functions.t(this, resultMsg);
                }, ExceptionHelper::logException);
    }

    private void doRestoreFromFirebase(String backupFilename) {
        String remoteUserId = firebaseUserId;
        IRemoteStorageDataSource repo = remoteStorageDataSource;

        if (BuildConfig.TEST_RESTORE) {
            repo = FirebaseStorageDataSource.getNewProductionInstance(FirebaseStorage.getInstance());
            remoteUserId = debugSelectedFirebaseUserId;
        }

        Log.d(C.T, "GET backup for: " + remoteUserId);

        try {
            final File backupFile;
            // Downloads go into a backups folder inside the app cache. mkdir creates only that
            // last level.
            File backupsDir = new File(getCacheDir(), "backups");
            if (!backupsDir.exists()) backupsDir.mkdir();

            // The date-time suffix gives each download its own temporary file name.
            backupFile = new File(backupsDir, "mi_restore_temp_" + Functions.getDateTime());

            // getBackupFile writes into backupFile and only signals completion. doOnComplete
            // dismisses pd first, and then the subscriber starts the restore from that file.
            getmDisposable().add(
                    repo.getBackupFile(remoteUserId, backupFilename, backupFile)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> {
                                pd.setTitle(getString(R.string.toast_a_restore_restoring));
                                pd.show();
                            })
                            .doOnError(e -> {
                                pd.dismiss();
                                Functions.t(this, getString(R.string.toast_a_restore_download_failed));
                            })
                            .doOnComplete(() -> pd.dismiss())
                            .subscribe(() -> doRestoreFile(new FileInputStream(backupFile)), ExceptionHelper::logException)
            );
        } catch (Exception e) {
            ExceptionHelper.logException(e);
        }
    }

    @OnClick(R.id.d_backup_choose_a_manually_backedup_file_btn)
    public void onClick(View v) {
        if (v.getId() == R.id.d_backup_choose_a_manually_backedup_file_btn) {

            new AlertDialog.Builder(RestoreActivity.this, R.style.CustomAlertDialogTheme)
                    .setMessage(R.string.message_confirm_restore)
                    .setNegativeButton(R.string.yes_restore, (dialogInterface, i) -> {

                        // Any openable document of any MIME type can be picked. Whether its
                        // content is a valid backup is left to Functions.doRestore.
                        Intent infile = new Intent(Intent.ACTION_GET_CONTENT);
                        infile.addCategory(Intent.CATEGORY_OPENABLE);
                        infile.setType("*/*");

                        try {
                            // 13001 ties this request to the check in onActivityResult. If no app
                            // can handle the intent, startActivityForResult throws and the catch
                            // shows a toast instead.
                            startActivityForResult(infile, 13001);
                        } catch (Exception e) {
                            ExceptionHelper.logException(e);
                            Functions.t(this, getString(R.string.toast_filemanager_not_found));
                        }
                    })
                    .setNeutralButton(getString(R.string.no_cancel), (dialogInterface, i) -> {
                        // cancel
                    })
                    .setOnCancelListener(dialog -> {
                        // Do nothing
                    })
                    .create().show();

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Only local backups can be shared. For cloud backups the method returns false, so the
        // long press is not consumed.
        if (backupType == 2) {
            String backupFilename = adapter.getItem(i).getFilename();
            File f;

            File localBackupDir = localFilesystemDataSource.getBackupsDirectory(this);

            if (localBackupDir.exists()) {
                File localBackupFile = new File(localBackupDir, backupFilename);

                if (localBackupFile.exists()) {
                    f = localBackupFile;

                    ArrayList<Uri> attachments = new ArrayList<>();
                    try {
                        // getUriForFile needs an authority that matches the provider registered
                        // for MyFileProvider, and it throws if the file lies outside the paths
                        // that provider exposes.
                        Uri uri = MyFileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", f);
                        attachments.add(uri);
                        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        sendIntent.setType("*/*");
                        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@inventory.example"});
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.debug_mail_subject));
                        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
                        // A chooser lets the user pick the mail or sharing app. The URI goes in
                        // EXTRA_STREAM so the receiving app can read the file.
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.sending_email)));

                    } catch (Exception e) {
                        ExceptionHelper.logException(e);
                    }
                }

            }
            // Returns true even when the file is missing, so a long press on a local item is
            // always consumed.
            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only handles the picker request when data came back; resultCode is not checked.
        if (requestCode == 13001 && data != null) {
            final Uri uri = data.getData();
            // Reading and restoring the file run on a plain background thread, and every UI change
            // is sent back through runOnUiThread.
            new Thread() {
                @Override
                public void run() {
                    runOnUiThread(() -> showProgressDialog(getString(R.string.message_importing_file)));
                    try {
                        final String path = uri.getPath();
                        InputStream is;
                        // Content URIs, which the picker usually returns, are opened through the
                        // ContentResolver. Any other URI is treated as a plain file path.
                        if (uri != null && "content".equals(uri.getScheme())) {
                            is = getContentResolver().openInputStream(uri);
                        } else {
                            File f = new File(path);
                            is = new FileInputStream(f);
                        }
                        boolean ok = Functions.doRestore(app, is);

                        String resultMsg = getString(R.string.toast_a_restore_restore_failed);

                        if (ok) {
                            app.fbH.insertFirebaseUserEvent(RestoreActivity.this, "EVENT_INVENTORY_RESTORED_LOCALLY", null);
                            resultMsg = getString(R.string.toast_restore_complete);

                            // Unlike doRestoreFile, this timer has no subscribeOn, so it uses
                            // RxJava's default scheduler for timer and then moves to the main
                            // thread to clear the flag and restart.
                            getmDisposable().add(Observable.timer(2000, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aLong -> {

                                        app.userConfigSP.setRoomMigrationFailed(false);
                                        Functions.doRestart(RestoreActivity.this);

                                    }, ExceptionHelper::logException));
                        }

                        // A final copy is needed because the lambda cannot capture resultMsg after
                        // it has been reassigned.
                        String finalResultMsg = resultMsg;
                        runOnUiThread(() -> {
                            Functions.t(RestoreActivity.this, finalResultMsg);

                            // pd is checked for null here because this runs later, on the UI
                            // thread, after the background work.
                            if (pd != null) pd.dismiss();
                        });
                    } catch (Exception e) {
                        // Any failure while opening or restoring is reported by a generic toast
                        // and then logged. pd is made cancelable before it is dismissed.
                        runOnUiThread(() -> {
                            Functions.t(RestoreActivity.this, getString(R.string.toast_something_went_wrong));

                            if (pd != null) {
                                pd.setCancelable(true);
                                pd.dismiss();
                            }
                        });
                        ExceptionHelper.logException(e);
                    }
                }
            }.start();
        }
    }

}
