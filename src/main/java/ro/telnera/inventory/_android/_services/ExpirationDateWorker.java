/*
 * Scans stored entries by expiration or production date. For each entry it raises a local
 * notification when the entry has expired, is within its alert days, or has dropped below its
 * alert percentage of useful life, and it records each notification in the local data source.
 * enqueueWork schedules one run under the unique name expiration_date, and createWork turns the
 * scan's Completable into a WorkManager result. Entries whose date string does not match the
 * user's preferred format are skipped. When at least one notification is shown, a single alert
 * sound plays after the loop, and the stored writes are merged into the returned Completable.
 */
package ro.telnera.inventory._android._services;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.RxWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.local.db.ILocalDataSource;
import ro.telnera.inventory.data.model.db.LocalNotifications;
import ro.telnera.inventory.data.model.db.other.NomEntriesExpirationDateModel;
import ro.telnera.inventory.data.model.others.LifePercentage;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.NotificationHelper;
import ro.telnera.inventory.utils.misc.DateFormatter;
import ro.telnera.inventory.utils.misc.NumberFormatter;

public class ExpirationDateWorker extends RxWorker {
	/**
	 * Set in the constructor from Injection, which receives the passed context cast to
	 * MyApplication.
	 */
	private ILocalDataSource localDataSource;
	private Context context;

	public static void enqueueWork(Context context) {

		OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ExpirationDateWorker.class)
			.build();

		// KEEP leaves an already pending or running check in place, so repeated alarms do not
		// stack extra runs.
		WorkManager.getInstance(context).enqueueUniqueWork(
			"expiration_date",
			ExistingWorkPolicy.KEEP,
			workRequest);
	}

	public ExpirationDateWorker(@NonNull final Context context, @NonNull final WorkerParameters params) {
		super(context, params);
		localDataSource = Injection.provideLocalDataSource((MyApplication) context);
		this.context = context;
	}

	@NonNull
	@Override
	public Single<ListenableWorker.Result> createWork() {
		Log.d(C.T3, "ExpirationDateWorker - createWork");
		// Any error from the read or from the merged writes is logged and mapped to failure, not
		// retry, so WorkManager does not run this request again.
		return doCheckForExpiredProducts()
			.toSingleDefault(ListenableWorker.Result.success())
			.doOnError(ExceptionHelper::logException)
			.onErrorReturnItem(ListenableWorker.Result.failure());

	}

	private Completable doCheckForExpiredProducts() {

		// The same format validates each date string and later parses it, so both steps agree on
		// what a valid date looks like.
		final SimpleDateFormat sdf = DateFormatter.getPreferredDateFormat(((MyApplication) context.getApplicationContext()).userConfigSP);

		return localDataSource.getAllEntriesByExpirationDateSingle()
			.flatMapCompletable(entries -> {
				List<Completable> completableList = new ArrayList<>();
				boolean isMuted = false;

				for (int i = 0; i < entries.size(); i++) {
					NomEntriesExpirationDateModel currentEntry = entries.get(i);
					// This check guards the sdf.parse call below, whose ParseException would
					// otherwise end the whole scan with an error.
					boolean isValidDate = DateFormatter.isValid(currentEntry.getExpirationOrProductionDate(), sdf);

					if(!isValidDate){
						continue;
					}

					// The label falls back from product name to SKU to barcode; the barcode is
					// used as it is, without a further check.
					String productName = currentEntry.getProductName();
					if (productName == null || productName.length() == 0) {
						productName = currentEntry.getSku();
						if (productName == null || productName.length() == 0) {
							productName = currentEntry.getBarcode();
						}
					}

					String qty = NumberFormatter.formatDoubleWithGrouping(currentEntry.getStockByExpirationDate());
					// Only expiration type 1 sets isByProductionDate, which is passed with the
					// useful life to the remaining-life computation.
					boolean isByProductionDate = currentEntry.getExpirationType() == 1;
					int lifetime = currentEntry.getUsefulLife();

					LifePercentage lifePercentage = Functions.computeLifeRemainingAndPercentageOfUsefulLife(sdf.parse(currentEntry.getExpirationOrProductionDate()), lifetime, isByProductionDate);

					int lifeRemainingInDays = lifePercentage.getLifeRemainingInDays();
					double lifeRemainingInPercentage = lifePercentage.getLifeRemainingInPercentage();

					// Zero or -1 remaining days counts as expired. Any other negative value goes
					// to the else branch, where both alerts require more than zero days, so it
					// raises nothing.
					if (lifeRemainingInDays == 0 || lifeRemainingInDays == -1) {

						String title = context.getString(R.string.notif_title_expired);
						String description = context.getString(R.string.notif_description_expired, qty, productName);
						// Shortens large product ids before they are joined, padded to six digits, into a
						// decimal string. Example: id 1234567 becomes 12345, so prefix 211 with row 3
						// gives 2110123453. An id of 100000000 stays 10000 after the second step.
						int importantPart = currentEntry.getIdNomProduct() > 100000 ? currentEntry.getIdNomProduct() / 100 : currentEntry.getIdNomProduct();
						importantPart = currentEntry.getIdNomProduct() > 10000000 ? currentEntry.getIdNomProduct() / 10000 : importantPart;
						// Row index i keeps ids apart for entries of one product; values past
						// int range wrap around instead of failing the whole run.
						int uniqueId = (int) Long.parseLong("211" + String.format(Locale.US, "%06d", importantPart) + i);

						// The same id is given to the shown notification and to the stored record,
						// tying the two together.
						NotificationHelper.showNotification(context, uniqueId, title, description, "");
						LocalNotifications newNotification = new LocalNotifications(title, description, uniqueId);
						// ignoreElement drops the insert's result; the write is only collected
						// here and merged after the loop.
						completableList.add(localDataSource.insertOrUpdateLocalNotification(newNotification).ignoreElement());
						// Set whenever a notification is shown; it makes the alert sound play once
						// after the loop.
						isMuted = true;

					} else {

						//expiration alert days
						int alertDays = currentEntry.getAlertDays();
						if (alertDays <= 0) { //will use the general setting
							alertDays = currentEntry.getAlertDaysGeneral();
						}

						//low percentage warning
						double alertPercentage = currentEntry.getAlertPercentage();
						// If remaining life cannot be determined, neither alert below is checked.
						// Otherwise both can fire for one entry: with 5 days left, 7 alert days, 4
						// percent remaining and a 10 percent threshold, two notifications appear.
						if (!lifePercentage.getCannotDetermine()) {
							// Example: entry alert days 0 and general alert days 7, with 3 days
							// left, gives 3 <= 7, so a notification appears whose title carries 3.
							if (lifeRemainingInDays > 0 && alertDays > 0 && lifeRemainingInDays <= alertDays) {

								String title = context.getString(R.string.notif_title_will_expire_days, lifeRemainingInDays);
								String description = context.getString(R.string.notif_description_will_expire_days, qty, productName);
								int importantPart = currentEntry.getIdNomProduct() > 100000 ? currentEntry.getIdNomProduct() / 100 : currentEntry.getIdNomProduct();
								importantPart = currentEntry.getIdNomProduct() > 10000000 ? currentEntry.getIdNomProduct() / 10000 : importantPart;
								// Prefix 222 keeps these ids apart from the 211 expired ids and
								// the 233 low-percentage ids for the same product and row.
								int uniqueId = (int) Long.parseLong("222" + String.format(Locale.US, "%06d", importantPart) + i);

								NotificationHelper.showNotification(context, uniqueId, title, description, "");
								LocalNotifications newNotification = new LocalNotifications(title, description, uniqueId);
								completableList.add(localDataSource.insertOrUpdateLocalNotification(newNotification).ignoreElement());
								isMuted = true;

							}

							// The entry needs a positive useful life and alert percentage, so
							// entries without a configured percentage never get this alert; the
							// comparison is strict, so landing exactly on the threshold does not
							// trigger it.
							if (lifeRemainingInDays > 0 && currentEntry.getUsefulLife() > 0 && alertPercentage > 0 && lifeRemainingInPercentage < alertPercentage) {


								String title = context.getString(R.string.notif_title_low_percentage);
								String description = context.getString(R.string.notif_description_low_percentage, qty, productName, NumberFormatter.formatDoubleWithGrouping(lifeRemainingInPercentage));
								int importantPart = currentEntry.getIdNomProduct() > 100000 ? currentEntry.getIdNomProduct() / 100 : currentEntry.getIdNomProduct();
								importantPart = currentEntry.getIdNomProduct() > 10000000 ? currentEntry.getIdNomProduct() / 10000 : importantPart;
								int uniqueId = (int) Long.parseLong("233" + String.format(Locale.US, "%06d", importantPart) + i);

								NotificationHelper.showNotification(context, uniqueId, title, description, "");
								LocalNotifications newNotification = new LocalNotifications(title, description, uniqueId);
								completableList.add(localDataSource.insertOrUpdateLocalNotification(newNotification).ignoreElement());
								isMuted = true;

							}
						}
					}
				}

				// One sound plays for the whole run, however many notifications were shown; the
				// player releases itself when playback completes.
				if (isMuted) {
					MediaPlayer player = MediaPlayer.create(context, R.raw.expiration_date_alert);
					player.setOnCompletionListener(MediaPlayer::release);
					player.start();
				}

				// merge completes once every collected write has completed; with an empty list it
				// completes at once, and createWork then reports success.
				return Completable.merge(completableList);
			});

	}

}
