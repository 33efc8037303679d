/*
 * Downloads and executes pending Firebase sync actions, either for one inventory given as input or
 * for every eligible local inventory. It then posts EventPopulateProducts so product screens
 * reload. There are three ways to schedule it: a delayed one-time request from a push message that
 * replaces earlier ones, a one-time request unique per inventory id, and a tagged 15-minute
 * periodic request that has no input and so always takes the all-inventories path. Every request
 * requires a network connection, and a failed run asks WorkManager to retry until the run-attempt
 * limit in createWork is reached.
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
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.products.EventPopulateProducts;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbDownloaderOneAction;
import ro.telnera.inventory.utils.Functions;

public class MyFirebaseSyncActionsWorker extends RxWorker {
    /**
     * Marks push-triggered requests so each new one can cancel the ones before it.
     */
    private static final String TAG_SYNC_ACTIONS_FROM_FCM_NOTIFICATION = "TAG_SYNC_ACTIONS_FROM_FCM_NOTIFICATION";
    /**
     * Marks the periodic request so enqueuePeriodicWork and cancelPeriodicWork can find it.
     */
    private static final String TAG_SYNC_ACTIONS_WORKER = "TAG_SYNC_ACTIONS_WORKER";

    private Context context;
    private GeneralRepository repository;

    public static void enqueueWorkWithDelay(Context context, String IdInventoryFb, int SecondsDelay) {
        Data data = new Data.Builder().putString("EXTRA_ID_INVENTORY_FB", IdInventoryFb).build();
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(MyFirebaseSyncActionsWorker.class)
                .setInputData(data)
                .setConstraints(constraints)
                .setInitialDelay(SecondsDelay, TimeUnit.SECONDS)
                .addTag(TAG_SYNC_ACTIONS_FROM_FCM_NOTIFICATION)
                .build();
        WorkManager workManager = WorkManager.getInstance(context);
        // Cancelling by tag also stops a pending delay, so two pushes one second apart give a
        // single run 3 seconds after the second push.
        workManager.cancelAllWorkByTag(TAG_SYNC_ACTIONS_FROM_FCM_NOTIFICATION); // Cancel all pending notification-triggered syncs
        workManager.enqueue(workRequest);
    }

    public static void enqueueWork(Context context, String IdInventoryFb) {
        Data data = new Data.Builder().putString("EXTRA_ID_INVENTORY_FB", IdInventoryFb).build();
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(MyFirebaseSyncActionsWorker.class)
                .setInputData(data)
                .setConstraints(constraints).build();
        // The unique name is the inventory id itself.
        // MyFirebaseSyncInventoriesWorker.enqueueOneTimeWork uses the same names, so with KEEP an
        // unfinished request of either worker for an id causes the other worker's request for that
        // id to be dropped.
        WorkManager.getInstance(context).enqueueUniqueWork(IdInventoryFb, ExistingWorkPolicy.KEEP, workRequest);
    }

    public static void enqueuePeriodicWork(MyApplication application) {
        String uid = Functions.getFirebaseAuthUserId();
        // Schedules only when a Firebase user is signed in and sync is enabled. It cancels the
        // previous periodic request first so repeated calls do not stack; 15 minutes is
        // WorkManager's minimum periodic interval.
        if (uid.length() != 0 && application.userConfigSP.isSync()) {
            // Execute Sync Actions every 15 min
            MyFirebaseSyncActionsWorker.cancelPeriodicWork(application);
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(MyFirebaseSyncActionsWorker.class, 15, TimeUnit.MINUTES)
                    .addTag(MyFirebaseSyncActionsWorker.TAG_SYNC_ACTIONS_WORKER).setConstraints(constraints).build();
            WorkManager.getInstance(application).enqueue(periodicWorkRequest);
        }
    }

    public static void cancelPeriodicWork(Context context) {
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG_SYNC_ACTIONS_WORKER);
    }

    /**
     * Cancels every request of this worker, periodic and one-time: WorkManager tags each request with
     * its worker's class name.
     */
    public static void cancelAllWork(Context context) {
        // Also cancels the periodic request, unlike cancelPeriodicWork which only matches its
        // custom tag.
        WorkManager.getInstance(context).cancelAllWorkByTag(MyFirebaseSyncActionsWorker.class.getName());
    }

    public MyFirebaseSyncActionsWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
        repository = Injection.provideGeneralRepository((MyApplication) (context.getApplicationContext()));
    }

    @Override
    public Single<Result> createWork() {
        Log.d(C.T3, "MyFirebaseSyncActionsWorker - onHandleWork");
        // Stop retrying after the third attempt
        Result defaultResult = getRunAttemptCount() > 2 ? Result.failure() : Result.retry();
        String IdInventoryFb = getInputData().getString("EXTRA_ID_INVENTORY_FB");
        MyApplication application = (MyApplication) (context.getApplicationContext());

        Completable actionsHelper = Completable.fromAction(() -> {});
        if (IdInventoryFb != null) { // 1 Inventory has been specified
            actionsHelper = FirebaseDbDownloaderOneAction.getInstance(application).executeAllActions(IdInventoryFb);
        }
        else {
            // firstOrError takes one snapshot of the inventory list rather than following later
            // changes.
            actionsHelper = repository.getNomInventoriesFlowable()
                    .firstOrError()
                    .flatMapCompletable(inventories -> {
                        List <String> inventoriesList = new ArrayList <>();
                        for (int i = 0; i < inventories.size(); i++) {
                            // Inventories with a blank Firebase id, or with status 6, are left out
                            // of the sync.
                            if (inventories.get(i).getIdNomInventoryFb().trim().length() > 0 && inventories.get(i).getStatus() != 6) { // No ids that are empty
                                inventoriesList.add(inventories.get(i).getIdNomInventoryFb());
                            }
                        }

                        // All inventories are processed as concurrent inner Completables. The
                        // first error fails the whole run and yields defaultResult, whereas
                        // MyFirebaseSyncInventoriesWorker skips a failed inventory and goes on.
                        return Observable
                                .fromIterable(inventoriesList)
                                .flatMapCompletable(iInventoryfb -> FirebaseDbDownloaderOneAction.getInstance(application).executeAllActions(iInventoryfb));
                    });
        }

        return actionsHelper
                .doOnSubscribe(Disposable -> {}) // nothing to do
                .doOnError(ExceptionHelper::logException)
                .doOnComplete(() -> {
                    Log.d(C.T3, "Actions executed");
                    // Send success event
                    EventBus.getDefault().post(new EventPopulateProducts());
                })
                .toSingleDefault(Result.success())
                .onErrorReturnItem(defaultResult);
    }
}
