/*
 * On each broadcast it logs the event and hands off to ExpirationDateWorker.enqueueWork. The
 * receiver does none of the expiration checking itself.
 */
package ro.telnera.inventory._android._receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ro.telnera.inventory._android._services.ExpirationDateWorker;
import ro.telnera.inventory.utils.C;

public class ExpirationDateAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(C.T3, "ExpirationDateAlarmReceiver");
        ExpirationDateWorker.enqueueWork(context);
    }
}
