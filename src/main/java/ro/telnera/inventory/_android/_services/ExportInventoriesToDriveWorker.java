/*
 * Uploads an export file for each stored inventory to Google Drive, either as a one-off request or
 * as a 15-minute periodic job. enqueueWork first checks whether the app was used since the last
 * auto export or force is set, then whether a premium, sync or unlimited export licence is held.
 * If the freshness check fails it posts a nothing-new event; if the licence check fails it only
 * logs. createWork runs only when a signed-in account has the Drive file scope and auto export is
 * switched on. It exports the inventories one at a time, then stores the export time and posts a
 * success event. That stored time gates the next non-forced request.
 */
package ro.telnera.inventory._android._services;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.RxWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.DriveScopes;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.pojo.EventUploadToDriveNothingNew;
import ro.telnera.inventory.data.model.pojo.EventUploadToDriveSuccess;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.exports.ExportHelper;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.DriveServiceHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

public class ExportInventoriesToDriveWorker extends RxWorker {
	/**
	 * Only periodic requests carry this tag, so cancelPeriodicWork removes them and leaves
	 * one-time requests from enqueueWork alone.
	 */
	private static final String TAG_EXPORT_TO_DRIVE_WORKER = "TAG_EXPORT_TO_DRIVE_WORKER";
	private Context context;

	public static void enqueueWork(Context context, boolean force) {

		// Empty input, because the worker reads what it needs from settings and from the signed-in
		// account.
		Data inputData = new Data.Builder().build();


		Constraints constraints = new Constraints.Builder()
			.setRequiredNetworkType(NetworkType.CONNECTED)
			.build();

		OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ExportInventoriesToDriveWorker.class)
			.setInputData(inputData).setConstraints(constraints)
			.build();


		MyApplication app = (MyApplication) context.getApplicationContext();
		// Example: last used at 2000 ms and last exported at 1500 ms enqueues the upload; equal
		// times, or a use before the export, post the nothing-new event unless force is true.
		final long timeAppWasUsedLast = app.userConfigSP.getTheLastTimeTheAppWasUsed();
		final long timeLastTheAppWasAutoExportedToDrive = app.userConfigSP.getLastAutoExportToDrive();

		if ((timeAppWasUsedLast > timeLastTheAppWasAutoExportedToDrive) || force) {
			// force bypasses only the freshness check; the licence check still applies.
			if (app.userConfigSP.isPremium() || app.userConfigSP.isSync() || app.userConfigSP.isUnlimitedExport()) {
				// KEEP lets a pending or running upload continue and drops this new request.
				WorkManager.getInstance(context).enqueueUniqueWork(
					"upload_to_drive",
					ExistingWorkPolicy.KEEP,
					workRequest);
			}else{
				Log.d(C.T3, "ExportInventoriesToDriveWorker - No license");
			}
		} else {
			EventBus.getDefault().post(new EventUploadToDriveNothingNew());
			Log.d(C.T3, "ExportInventoriesToDriveWorker - No changes");
		}
	}

	public static void enqueuePeriodicWork(MyApplication app) {
		// Scheduled only when a Firebase user id is present; with an empty id, any existing
		// periodic work is left untouched.
		if (Functions.getFirebaseAuthUserId().length() != 0) {

			// Cancelling the tagged requests first stops repeated calls from stacking periodic
			// jobs, since a plain enqueue adds a new request each time.
			cancelPeriodicWork(app);

			Constraints constraints = new Constraints.Builder()
				.setRequiredNetworkType(NetworkType.CONNECTED)
				.build();

			// 15 minutes is the shortest repeat interval WorkManager allows for periodic work.
			PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(ExportInventoriesToDriveWorker.class, 15, TimeUnit.MINUTES)
				.addTag(TAG_EXPORT_TO_DRIVE_WORKER)
				.setConstraints(constraints)
				.build();

			WorkManager.getInstance(app).enqueue(workRequest);

		}
	}

	public static void cancelPeriodicWork(Context context) {
		WorkManager.getInstance(context).cancelAllWorkByTag(TAG_EXPORT_TO_DRIVE_WORKER);
	}

	/**
	 * Cancels every request of this worker, periodic and one-time: WorkManager tags each request with
	 * its worker's class name.
	 */
	public static void cancelAllWork(Context context) {
		WorkManager.getInstance(context).cancelAllWorkByTag(ExportInventoriesToDriveWorker.class.getName());
	}

	public ExportInventoriesToDriveWorker(@NonNull final Context context, @NonNull final WorkerParameters params) {
		super(context, params);
		this.context = context;
	}

	@NonNull
	@Override
	public Single<ListenableWorker.Result> createWork() {

		Log.d(C.T3, "ExportInventoriesToDriveWorker - onHandleWork");

		// can control retry limit/failure case by checking against run attempt count
		Result retryResult = Result.retry();
		// getRunAttemptCount starts at 0, so errors on the first two attempts ask for a retry and
		// an error on a third attempt reports failure.
		if (getRunAttemptCount() > 1) {
			retryResult = Result.failure();
		}

		final MyApplication app = (MyApplication) context.getApplicationContext();
		final GoogleSignInAccount gsa = GoogleSignIn.getLastSignedInAccount(context);

		boolean hasDriveApiScope = gsa != null && GoogleSignIn.hasPermissions(gsa, new Scope(DriveScopes.DRIVE_FILE));
		boolean hasAutoExportOnChange = app.userConfigSP.isDoExportToDrive();

		// A missing Drive permission or a disabled setting ends as success, so nothing is retried
		// and the stored export time stays as it was.
		if (!hasDriveApiScope || !hasAutoExportOnChange) {
			return Single.fromCallable(Result::success);
		}

		// Offline returns failure straight away rather than the retry result chosen above.
		if (!Functions.isOnline(context)) {
			return Single.fromCallable(Result::failure);
		}


		// Use the authenticated account to sign in to the Drive service.
		GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context, Collections.singleton(DriveScopes.DRIVE_FILE));
		// gsa is non-null here, because hasDriveApiScope required it.
		credential.setSelectedAccount(gsa.getAccount());
		// The root URL can be overridden through the inventory.drive.url system property;
		// otherwise the library's default is used.
		com.google.api.services.drive.Drive googleDriveService = new com.google.api.services.drive.Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential).setApplicationName(context.getString(R.string.app_name)).setRootUrl(System.getProperty("inventory.drive.url", com.google.api.services.drive.Drive.DEFAULT_ROOT_URL)).build();

		DriveServiceHelper driveServiceHelper = new DriveServiceHelper(app, googleDriveService);

		final Result finalRetryResult = retryResult;


		// concatMapSingle exports and uploads inventories one after another; the first failure
		// stops the rest and sends the chain to the error path.
		return Injection.provideLocalDataSource(app)
			.getNomInventoriesSingle()
			.flatMap(inventories -> Observable
				.fromIterable(inventories)
				.concatMapSingle(theInventory -> {
					return ExportHelper
						.getDefault()
						.doExportInventorySingle(app, context, theInventory, null, ExportHelper.ExportType.AUTOMATIC_TO_DRIVE)
						.flatMap(filePaths -> {
							//the first file is the excel one
							Log.d(C.T3, "GOT THE EXCEL FILE. Exporting to Drive: ");
							// Only the first returned path is uploaded; any further files from the
							// export are not sent.
							return driveServiceHelper.saveExportFile(filePaths.get(0), app.getString(R.string.app_name));
						});
				}).toList()
			)
			.ignoreElement()
			.doOnError(ExceptionHelper::logException)
			.doOnComplete(() -> {
				Log.d(C.T3, "ExportInventoriesToDriveWorker executed");
				// The time is stored only after every inventory has uploaded, so a failed run
				// keeps the old time and the next non-forced enqueue still sees changes.
				app.userConfigSP.setLastAutoExportToDrive(Calendar.getInstance().getTimeInMillis());
				EventBus.getDefault().post(new EventUploadToDriveSuccess());
			})
			.toSingleDefault(Result.success())
			.onErrorReturnItem(finalRetryResult);

	}
}
