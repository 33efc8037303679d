/*
 * Clears cached files and backup files through the local filesystem data source as a background
 * job. Both clean-ups run in parallel, and any error is logged and turned into a failed result.
 */
package ro.telnera.inventory._android._services.nightly;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.RxWorker;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.WorkerParameters;

import io.reactivex.Completable;
import io.reactivex.Single;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.local.filesystem.ILocalFilesystemDataSource;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;

public class CleanInternalFilesWorker extends RxWorker {

    private Context context;
    /**
     * No constraints and no unique name, so each call adds another run, even while an earlier one
     * is still queued.
     */
    public static void enqueueWork(Context context) {
        WorkRequest workRequest = new OneTimeWorkRequest.Builder(CleanInternalFilesWorker.class).build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }

    public CleanInternalFilesWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Single<ListenableWorker.Result> createWork() {
        Log.d(C.T3, "CleanInternalFilesWorker - createWork");
        ILocalFilesystemDataSource localFilesystemDataSource = Injection.provideLocalFilesystemSource((MyApplication) context.getApplicationContext());

        // Both Completables run concurrently; an error from either cancels the other and yields
        // failure with no retry.
        return Completable.mergeArray(localFilesystemDataSource.cleanFilesFromCache(), localFilesystemDataSource.cleanBackupFiles())
                .doOnError(ExceptionHelper::logException)
                .toSingleDefault(Result.success())
                .onErrorReturnItem(Result.failure());
    }
}
