/*
 * On each broadcast it starts four maintenance jobs in a fixed order: database backup, licence
 * state check, internal file cleanup and a Firebase check of access to inventories. onReceive does
 * nothing beyond these four enqueue calls. The true flags and the null argument are passed
 * straight to those methods, which decide what they mean.
 */
package ro.telnera.inventory._android._receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ro.telnera.inventory._android._services.nightly.BackupDbWorker;
import ro.telnera.inventory._android._services.nightly.CheckLicensesStateWorker;
import ro.telnera.inventory._android._services.nightly.CleanInternalFilesWorker;
import ro.telnera.inventory._android._services.nightly.MyFirebaseCheckAccessToInventoriesWorker;

/**
 * Enqueues the nightly maintenance workers when the nightly alarm fires.
 */
public class NightlyAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		BackupDbWorker.enqueueWork(context, true);
		CheckLicensesStateWorker.enqueueWork(context);
		CleanInternalFilesWorker.enqueueWork(context);
		MyFirebaseCheckAccessToInventoriesWorker.enqueueWork(context, true, null);

	}
}
