/*
 * Broadcast receiver that only writes a debug log line whenever it gets a broadcast, ignoring both
 * context and intent.
 */
package ro.telnera.inventory._android._receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("Test333", "RECEIVED!!!!")
    }
}
