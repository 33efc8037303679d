/*
 * Makes a copy of the Room database file and, depending on sign-in state and the auto-backup
 * location setting, either uploads it to remote storage and records it remotely, or keeps it in
 * local storage only. enqueueWork schedules one networked run under a unique name. createWork
 * turns the outcome of doUploadBackupFile into a WorkManager result. doUploadBackupFile reads and
 * writes the last-backup timestamp in the user preferences, which limits automatic runs to one per
 * day unless the bypass flag is set.
 */
package ro.telnera.inventory._android._services.nightly;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.RxWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.local.filesystem.ILocalFilesystemDataSource;
import ro.telnera.inventory.data.model.others.BackupPojo;
import ro.telnera.inventory.data.remote.IRemoteDataSource;
import ro.telnera.inventory.data.remote.IRemoteStorageDataSource;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

public class BackupDbWorker extends RxWorker {

    private Context context;
    private IRemoteDataSource remoteDataSource;
    private IRemoteStorageDataSource storageDataSource;
    private ILocalFilesystemDataSource localFilesystemDataSource;

    /**
     * KEEP means that while a "backup_db" request is pending or running, a new call is dropped, so
     * its bypass flag is ignored.
     */
    public static void enqueueWork(Context context, boolean byPassTimeout){
        Data inputData = new Data.Builder().putBoolean("EXTRA_BYPASS_TIMEOUT", byPassTimeout).build();
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BackupDbWorker.class)
                .setInputData(inputData)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(context).enqueueUniqueWork("backup_db", ExistingWorkPolicy.KEEP, request);
    }

    public BackupDbWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        this.context = context;
        // The context passed in is cast directly, so it must be the MyApplication instance itself,
        // or construction throws ClassCastException.
        MyApplication myApplication = (MyApplication) context;
        this.remoteDataSource = Injection.provideRemoteDataSource(myApplication);
        this.storageDataSource = Injection.provideRemoteStorageDataSource();
        this.localFilesystemDataSource = Injection.provideLocalFilesystemSource(myApplication);
    }

    @NonNull
    @Override
    public Single<ListenableWorker.Result> createWork() {
        Log.d(C.T3, "BackupDbWorker - createWork");
        boolean byPassTimeout = getInputData().getBoolean("EXTRA_BYPASS_TIMEOUT",false);

        // Run attempt count starts at 0, so attempts 0 to 3 ask for a retry and the fifth run
        // (count 4) reports a final failure.
        Result failure = Result.retry();
        //stop retrying once the run attempt count exceeds 3
        if(getRunAttemptCount() > 3){
            failure = Result.failure();
        }

        // Completion maps to success, and any error is logged and then replaced by the retry or
        // failure result chosen above.
        return doUploadBackupFile(byPassTimeout)
                .doOnError(ExceptionHelper::logException)
                .toSingleDefault(Result.success())
                .onErrorReturnItem(failure);
    }

    private Completable doUploadBackupFile(boolean bypassTimeout) {
        MyApplication myApplication = (MyApplication) context.getApplicationContext();

        // Default no-op, so a skipped or offline run completes and reports success without
        // touching the timestamp.
        Completable work = Completable.fromAction(() -> {});
        Log.d(C.T3, "doDatabaseBackup: bypassTimeout: " + bypassTimeout);
        long lastDatabaseBackupTs = myApplication.userConfigSP.getLastDatabaseBackupTs();
        // Millisecond difference against 24 hours: last backup at T and now T plus 25 hours gives
        // 90,000,000 > 86,400,000, so a backup runs.
        if(((new Date().getTime() - lastDatabaseBackupTs) > 86400000L) || bypassTimeout){
            File backupsDirectory = localFilesystemDataSource.getBackupsDirectory(myApplication);

            // Deferred, so the backup file is only generated when the returned Completable is
            // subscribed by WorkManager.
            Single<File> backupFileSingle = Single.fromCallable(() -> Functions.generateBackupFile(myApplication, C.ROOM_DB_NAME, backupsDirectory,"auto_"));
            String firebaseAuthUserId = Functions.getFirebaseAuthUserId();
            // The remote path needs a non-empty signed-in user id and the save-location setting
            // equal to 2; anything else falls to the local-only branch.
            if(firebaseAuthUserId.length() > 0 && myApplication.userConfigSP.getSettingsAutoBackupSaveLocation() == 2){
                if (!Functions.isOnline(myApplication)) {
                    return work;
                }
                work = backupFileSingle.flatMap((Function<File, SingleSource<String>>) backupFile -> {
                    FileInputStream fileInputStream = new FileInputStream(backupFile);
                    // Integer division truncates, so 25,165,824 bytes gives 24 and is logged,
                    // while a file just under 21 MB gives 20 and is not.
                    int fileSizeInMB = Integer.parseInt(String.valueOf((backupFile.length() / 1024L) / 1024L));

                    if(fileSizeInMB > 20){
                        ExceptionHelper.logMessage("[BackupDbWorker] " + Functions.getFirebaseAuthUserId() + " is uploding a file of size: " + fileSizeInMB);
                    }
                    // The stream of the file is sent to remote storage, and the file name is
                    // emitted only after the upload completes.
                    return storageDataSource.uploadBackupFile(firebaseAuthUserId, fileInputStream, backupFile.getName())
                            .toSingleDefault(backupFile.getName());
                }).flatMapCompletable(fileName -> {
                    Log.d(C.T3, "BKP fileName: " + fileName);
                    long currentTimestamp = System.currentTimeMillis();
                    // Saved only after a successful upload, so a failed upload leaves the daily
                    // window open for the retry.
                    myApplication.userConfigSP.setLastDatabaseBackupTs(currentTimestamp);

                    // The remote backup record stores the time in seconds, unlike the millisecond
                    // timestamp kept in preferences.
                    BackupPojo backupPojo = new BackupPojo(fileName, currentTimestamp / 1000L);
                    return remoteDataSource.insertBackup(firebaseAuthUserId, backupPojo);
                });
            }else{
                // Local-only branch: the generated file stays in the backups directory and only
                // the timestamp is updated.
                work = backupFileSingle.map(backupFile -> {
                    long currentTimestamp = System.currentTimeMillis();
                    myApplication.userConfigSP.setLastDatabaseBackupTs(currentTimestamp);
                    Log.d(C.T3, "Backup to local storage completed");
                    return backupFile;
                }).ignoreElement();
            }
        }
        return work;
    }

    @Override
    public void onStopped() {
        Log.d(C.T3, "BackupDbWorker stopped!!!");
        ExceptionHelper.logMessage("BackupDbWorker stopped");
        super.onStopped();
    }
}
