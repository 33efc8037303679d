/*
 * Runs the trial licence validity check and the Google Play licence inventory query together as a
 * networked background job. Both steps run in parallel, and the job fails as soon as either one
 * errors. Errors are logged and end the work with a final failure rather than a retry.
 */
package ro.telnera.inventory._android._services.nightly;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.RxWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import io.reactivex.Completable;
import io.reactivex.Single;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.LicencesHelper;

public class CheckLicensesStateWorker extends RxWorker {

    private Context context;

    public CheckLicensesStateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    /**
     * Unique name with KEEP: a request made while one is pending or running is discarded.
     */
    public static void enqueueWork(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(CheckLicensesStateWorker.class)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(context).enqueueUniqueWork("check_licenses", ExistingWorkPolicy.KEEP, workRequest);
    }

    @NonNull
    @Override
    public Single<ListenableWorker.Result> createWork() {
        Log.d(C.T3, "CheckLicensesStateWorker - createWork");
        MyApplication myApplication = (MyApplication) context.getApplicationContext();

        // mergeArray subscribes to both at once; the first error stops the other, and success
        // needs both to complete.
        return Completable.mergeArray(
                Completable.fromAction(() -> LicencesHelper.checkTrialLicencesValidity(myApplication)),
                LicencesHelper.queryGooglePlayLicenseInventory(myApplication).ignoreElement())
                .doOnError(ExceptionHelper::logException)
                .toSingleDefault(Result.success())
                .onErrorReturnItem(Result.failure());
    }
}
