/*
 * Schedules a repeating background job that wakes the screen and brings the inventory list
 * activity to the front with a flag marking an automated run. Enqueuing first cancels any job with
 * the same tag, so only one schedule stays active.
 */
package ro.telnera.inventory._android._services;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.ui.inventories.InventoryListActivity;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;

/**
 * Worker pentru Automatizarile cu Robotel
 */
public class RobotAutomationWorker extends Worker {

    private Context context;
    private static final String TAG_ROBOT_AUTOMATION_WORKER = "TAG_ROBOT_AUTOMATION_WORKER";

    public RobotAutomationWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);
        this.context = appContext;
    }

    public static void enqueuePeriodicWork(Context context) {
        // Cancelling by tag first stops repeated calls from piling up parallel schedules.
        cancelPeriodicWork(context);    //cancel daca exista deja una
        PeriodicWorkRequest workRequest =
                new PeriodicWorkRequest.Builder(RobotAutomationWorker.class, 15L, TimeUnit.MINUTES)
                        .addTag(TAG_ROBOT_AUTOMATION_WORKER)
                        .build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }

    public static void cancelPeriodicWork(Context context) {
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG_ROBOT_AUTOMATION_WORKER);
    }

    @Override
    public Result doWork() {
        Log.d(C.T3, "RobotAutomationWorker - doWork");
        MyApplication app = ((MyApplication) getApplicationContext());

        try {
            //wake up the device while the activity is started
            PowerManager powerMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerMgr.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP, "mobileinventory:wakelocktag");
            // The timeout makes the lock release itself after two minutes, which also covers the
            // path where an exception skips the release below.
            wakeLock.acquire(2 * 60 * 1000L /*2min*/);

            Intent intent = new Intent(context, InventoryListActivity.class);
            // NEW_TASK is needed because the start comes from the application context, not from an
            // activity; REORDER_TO_FRONT reuses an open list screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            // Lets the list screen know it was opened by this job rather than by the user.
            intent.putExtra("EXTRA_ROBOT_AUTOMATION", true);
            app.startActivity(intent);

            // Released right after the start request, so the lock only covers the request itself
            // unless the two minute timeout comes first.
            wakeLock.release();
            return Result.success();
        }
        catch(Exception e){
            ExceptionHelper.logException(e);
            // Any exception in the wake-lock or launch steps is logged and reported as failure;
            // WorkManager still schedules the next period.
            return Result.failure();
        }
    }
}
