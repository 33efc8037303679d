/*
 * Checks whether the signed-in user still has remote access to each shared inventory kept locally,
 * and marks inventories with status 6 when access is gone. enqueueWork schedules a networked run
 * named after the inventory id, optionally for that single inventory. createWork runs
 * doCheckAccessToInventories, which skips the check when it ran within the last six hours, or when
 * no user is signed in, or when the device is offline. Otherwise it filters local inventories and
 * queries remote access for each one. The fullCheckRan field links the two methods: the last-check
 * timestamp is saved only after a successful check of all inventories.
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
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.local.db.ILocalDataSource;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.remote.IRemoteDataSource;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

public class MyFirebaseCheckAccessToInventoriesWorker extends RxWorker {

    private Context context;
    private IRemoteDataSource remoteDataSource;
    private ILocalDataSource localDataSource;
    /**
     * Set by doCheckAccessToInventories before the chain runs and read in the completion callback;
     * false on early returns, so skipped runs do not move the timestamp.
     */
    private boolean fullCheckRan;

    /**
     * The inventory id is the unique work name, so checks for different inventories queue
     * independently, while a repeat for the same id is dropped while one is pending.
     */
    public static void enqueueWork(Context context, boolean bypassTimeout, String IdInventoryFb) {
        Data inputData = new Data.Builder().putBoolean("EXTRA_BYPASS_TIMEOUT", bypassTimeout)
                .putString("EXTRA_ID_INVENTORY_FB", IdInventoryFb)
                .build();

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(MyFirebaseCheckAccessToInventoriesWorker.class)
                .setInputData(inputData)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context).enqueueUniqueWork(IdInventoryFb, ExistingWorkPolicy.KEEP, workRequest);
    }

    public MyFirebaseCheckAccessToInventoriesWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        this.context = context;
        this.remoteDataSource = Injection.provideRemoteDataSource((MyApplication) context.getApplicationContext());
        this.localDataSource = Injection.provideLocalDataSource((MyApplication) context.getApplicationContext());
    }

    @NonNull
    @Override
    public Single<ListenableWorker.Result> createWork() {

        Log.d(C.T3, "MyFirebaseCheckAccessToInventoriesWorker - createWork");
        MyApplication myApplication = (MyApplication) context.getApplicationContext();
        boolean bypassTimeout = getInputData().getBoolean("EXTRA_BYPASS_TIMEOUT", false);
        String extraIdInventoryFb = getInputData().getString("EXTRA_ID_INVENTORY_FB");
        Log.d(C.T3, "MyFirebaseCheckAccessToInventoriesJobIntentService - onHandleWork, bypassTimeout: " + bypassTimeout + ", extraIdInventoryFb: " + extraIdInventoryFb);

        // Errors are logged and end in a final failure; the timestamp is only written on
        // completion.
        return doCheckAccessToInventories(bypassTimeout, extraIdInventoryFb)
                .doOnError(ExceptionHelper::logException)
                .doOnComplete(() -> {
                    // A check of a single inventory must not delay the next full check, so only
                    // full runs record the time.
                    if (!fullCheckRan) return;
                    long currentTimestamp = System.currentTimeMillis();
                    myApplication.userConfigSP.setLastInventoryAccessCheckTs(currentTimestamp);
                })
                .toSingleDefault(Result.success())
                .onErrorReturnItem(Result.failure());
    }

    private Completable doCheckAccessToInventories(boolean bypassTimeout, String extraIdInventoryFb) {

        MyApplication myApplication = (MyApplication) context.getApplicationContext();
        Completable work = Completable.fromAction(() -> {});

        long lastInventoryAccessCheckTs = myApplication.userConfigSP.getLastInventoryAccessCheckTs();
        // Skip window is 6 hours in milliseconds: last check 4 hours ago gives 14,400,000 <
        // 21,600,000, so nothing runs unless bypassed.
        if(((new Date().getTime() - lastInventoryAccessCheckTs) < 21600000L) && !bypassTimeout){
            return work;
        }

        String firebaseAuthUserId = Functions.getFirebaseAuthUserId();
        // No signed-in user means there is nothing to check remotely; the run still succeeds.
        if (firebaseAuthUserId.length() == 0) {
            return work;
        }

        // Offline returns the no-op, which completes with success and without updating the
        // timestamp.
        if (!Functions.isOnline(context)) {
            return work;
        }

        // A null extra means every qualifying inventory is checked, which counts as a full check.
        fullCheckRan = extraIdInventoryFb == null;
        return localDataSource.getNomInventoriesSingle()
                .map(inventories -> {
                    List<NomInventories> nomInventories = new ArrayList<>();
                    for(int i = 0; i < inventories.size(); i++){
                        NomInventories inventory = inventories.get(i);
                        // Keeps inventories with a non-empty remote id and status 2, and only the
                        // one with the requested id if one was given.
                        if(inventory.getIdNomInventoryFb() != null &&
                                inventory.getIdNomInventoryFb().length() > 0 &&
                                (extraIdInventoryFb == null || extraIdInventoryFb.equals(inventory.getIdNomInventoryFb())) &&
                                inventory.getStatus() == 2){
                            nomInventories.add(inventory);
                        }
                    }

                    return nomInventories;
                })
                .flatMapCompletable(inventories -> Observable
                        .fromIterable(inventories)
                        .flatMapCompletable(inventory -> remoteDataSource
                                .doesUserHasAccessToThisInventory(firebaseAuthUserId, inventory.getIdNomInventoryFb())
                                .flatMapCompletable(doesUserHasAccess -> {
                                    // Access missing: a user event is logged and the local status
                                    // becomes 6; inventories with access are left unchanged.
                                    if (!doesUserHasAccess) {//not in the list of authorized
                                        myApplication.fbH.insertFirebaseUserEvent(context, "EVENT_ACCESS_REVOKED_TO_SHARED_INVENTORY", "Inv: " + inventory.getIdNomInventoryFb() + ", usr: " + firebaseAuthUserId);
                                        Log.d(C.T3, "CHANGING STATUS TO REVOKED FOR: " + inventory.getName());
                                        return localDataSource.updateInventoryStatus(inventory.getIdNomInventory(), 6);
                                    }else{
                                        return Completable.fromAction(() -> {});
                                    }
                                })
                        )
                );
    }
}
