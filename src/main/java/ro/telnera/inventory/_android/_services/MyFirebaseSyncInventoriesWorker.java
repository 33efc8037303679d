/*
 * Pulls full inventories from Firebase into the local store, either one inventory by id or all
 * remote inventories of the signed-in user. In the all-inventories case it takes either every
 * inventory or only those the remote map marks as not yet downloaded. Requests are scheduled
 * either as a one-time request unique per id or as an hourly periodic request, and both need a
 * network connection. A multi-inventory pull posts EventOngoingInventoryDownload before starting
 * and EventInventoriesDownloaded after finishing. An inventory that fails is logged and skipped,
 * so it does not stop the others.
 */
package ro.telnera.inventory._android._services;

import android.content.Context;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.RxWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.model.pojo.EventInventoriesDownloaded;
import ro.telnera.inventory.data.model.pojo.EventOngoingInventoryDownload;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbDownloaderFullInventory;
import ro.telnera.inventory.utils.Functions;

public class MyFirebaseSyncInventoriesWorker extends RxWorker {
    private static final String TAG_SYNC_INVENTORIES_WORKER = "TAG_SYNC_INVENTORIES_WORKER";
    private Context context;
    private GeneralRepository repository;

    /**
     * pAllInventories is only read when IdInventoryFb is null. The unique name is the id, with
     * KEEP, and it shares its namespace with MyFirebaseSyncActionsWorker.enqueueWork.
     */
    public static void enqueueOneTimeWork(Context context, String IdInventoryFb, boolean pAllInventories) {
        Data data = new Data.Builder()
                .putString("EXTRA_ID_INVENTORY_FB", IdInventoryFb)
                .putBoolean("EXTRA_PULL_ALL_INVENTORIES", pAllInventories)
                .build();
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(MyFirebaseSyncInventoriesWorker.class)
                .setInputData(data)
                .setConstraints(constraints).build();
        WorkManager.getInstance(context).enqueueUniqueWork(IdInventoryFb, ExistingWorkPolicy.KEEP, oneTimeWorkRequest);
    }

    public static void enqueuePeriodicWork(MyApplication application) {
        String uid = Functions.getFirebaseAuthUserId();
        // Schedules only for a signed-in user with sync enabled, replacing any earlier periodic
        // request of this worker.
        if (uid.length() != 0 && application.userConfigSP.isSync()) {
            // Execute the worker once an hour
            MyFirebaseSyncInventoriesWorker.cancelPeriodicWork(application);
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(MyFirebaseSyncInventoriesWorker.class, 1, TimeUnit.HOURS)
                    .addTag(MyFirebaseSyncInventoriesWorker.TAG_SYNC_INVENTORIES_WORKER).setConstraints(constraints).build();
            WorkManager.getInstance(application).enqueue(periodicWorkRequest);
        }
    }

    public static void cancelPeriodicWork(Context context) {
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG_SYNC_INVENTORIES_WORKER);
    }

    /**
     * Cancels every request of this worker, periodic and one-time: WorkManager tags each request with
     * its worker's class name.
     */
    public static void cancelAllWork(Context context) {
        WorkManager.getInstance(context).cancelAllWorkByTag(MyFirebaseSyncInventoriesWorker.class.getName());
    }

    public MyFirebaseSyncInventoriesWorker(Context context,
                     WorkerParameters params) {
        super(context, params);
        this.context = context;
        repository = Injection.provideGeneralRepository((MyApplication) context.getApplicationContext());
    }

    @Override
    public Single <Result> createWork() {
        Log.d(C.T3, "MyFirebaseSyncInventoriesWorker - onHandleWork");
        MyApplication application = (MyApplication) (context.getApplicationContext());
        // The first run's error asks for a retry and any later error reports failure, so there are
        // at most two runs.
        Result defaultResult = Result.retry();
        if (getRunAttemptCount() > 0) // Try only twice this
            defaultResult = Result.failure();

        String IdInventoryFb = getInputData().getString("EXTRA_ID_INVENTORY_FB");
        // The default of false means only inventories not yet downloaded are pulled.
        boolean pAllInventories = getInputData().getBoolean("EXTRA_PULL_ALL_INVENTORIES", false);
        Completable downloadHelper = Completable.fromAction(() -> {
        });
        if (IdInventoryFb != null) { // Pull 1 Inventory
            // The try only covers exceptions thrown while building the Completable. Errors emitted
            // later reach the doOnError and onErrorReturnItem below.
            try {
                downloadHelper = FirebaseDbDownloaderFullInventory.getInstance(application).pullFullInventoryFromFirebaseNew(IdInventoryFb)
                        .ignoreElement();
            }
            catch (Exception exception) {
                ExceptionHelper.logException(exception);
            }
        }
        else { // Pull more Inventories
            String firebaseAuthUserId = Functions.getFirebaseAuthUserId();
            // With no signed-in user, downloadHelper stays the no-op and the worker reports
            // success without doing anything.
            if (firebaseAuthUserId.length() > 0) {
                downloadHelper = repository.getRemoteDataSource()
                        .getUserRemoteInventories(firebaseAuthUserId)
                        .flatMapCompletable(inventoriesMap -> {
                        List<String> inventoriesList = new ArrayList<>();
                        // Example: for the map {A: true, B: false}, pAllInventories false selects
                        // only B, while true selects both A and B.
                        for (String IdInventoryFb2 : inventoriesMap.keySet()) {
                            if (pAllInventories) // take it whether or not it has been downloaded
                                inventoriesList.add(IdInventoryFb2);
                            else if(!inventoriesMap.get(IdInventoryFb2)) // take only the ones that have not been downloaded
                                inventoriesList.add(IdInventoryFb2);
                        }


                        return Observable.fromIterable(inventoriesList)
                                .doOnSubscribe(disp -> {
                                    // The "ongoing" event is posted only when there is something
                                    // to pull, but the "downloaded" event below is posted even for
                                    // an empty list.
                                    if (inventoriesList.size() > 0) // Show message on next subscribe Only if there are actually Inventories to download
                                        EventBus.getDefault().post(new EventOngoingInventoryDownload()); // Show message "Ongoing inventory download"
                                })
                                .flatMapCompletable(idInventory -> // Just ignore failed Inventories
                                        FirebaseDbDownloaderFullInventory.getInstance(application)
                                                                         .pullFullInventoryFromFirebaseNew(idInventory).ignoreElement()
                                                                         .doOnError(ExceptionHelper::logException)
                                                                         .onErrorResumeNext(throwable -> Completable.fromAction(() -> {
                                                                         })) // In case of Error, Terminate current Observable & proceed to next
                                );
                    })
                .andThen(Completable.fromAction(() -> {
                    // Runs only after every pull has finished. If fetching the remote inventory
                    // map fails, this step is skipped and the run ends with defaultResult.
                    EventBus.getDefault().post(new EventInventoriesDownloaded()); // Hide message "Ongoing inventory download"
                    Log.d(C.T3, "Inventories Downloaded");
                }));
            }
        }

        return downloadHelper
                .doOnSubscribe(disp -> {
                    // Nothing to do
                })
                .doOnError(ExceptionHelper::logException)
                .doOnComplete(() -> {
                    Log.d(C.T3, "MyFirebaseSyncInventoriesWorker executed");
                })
                .toSingleDefault(Result.success())
                .onErrorReturnItem(defaultResult);
    }
}
