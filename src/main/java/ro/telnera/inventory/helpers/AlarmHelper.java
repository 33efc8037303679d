package ro.telnera.inventory.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Calendar;

import ro.telnera.inventory._receivers.AutomaticBackupReceiver;
import ro.telnera.inventory.core.C;

/**
 * Schedules and cancels the daily automatic backup broadcast to AutomaticBackupReceiver.
 */
public class AlarmHelper {
    private AlarmManager alarmManager;
    private Context activity;

    public AlarmHelper(Context activity) {
        this.activity= activity;
        alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    }

    public void setAutoBackupAlarm() {
        // This Alarm has to run once a day
        Log.e(C.T3, "Alarm activated");

        ComponentName receiver = new ComponentName(activity, AutomaticBackupReceiver.class);
        PackageManager pm = activity.getPackageManager();

        // The receiver is enabled before scheduling so the alarm's broadcast can be delivered;
        // stopAutoBackupAlarm disables it again.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(activity, AutomaticBackupReceiver.class);
        // Request code 1 and the same intent must match in stopAutoBackupAlarm, or cancel will not
        // find this alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 1, intent,PendingIntent.FLAG_UPDATE_CURRENT);

        /**
         *  Set up Calendar for current time
         */
        Calendar firingCal = Calendar.getInstance();
        Calendar currentCal = Calendar.getInstance();

        /**
         *  This is the Calendar instance for the time to fire the Alarm
         *
         *      Hour of Day:  1 = 1AM, 2 = 2AM...
         *      Min:  0-59
         *      Sec: 0-59
         */
        firingCal.set(Calendar.HOUR_OF_DAY, 1); // At the hour you wanna fire
        firingCal.set(Calendar.MINUTE, 0);  // Particular minute
        firingCal.set(Calendar.SECOND, 0); // particular second


        /**
         * Lets see if the originally set time is less than the current
         * time.  If so, we want to add a day to the firingCal so that the Alarm will fire tomorrow
         * rather than immediately.
         */
        if(firingCal.compareTo(currentCal) < 0) {
            // Without this, a start time already past today would fire at once; e.g. at 14:00 the
            // first run moves to 01:00 tomorrow.
            firingCal.add(Calendar.DATE, 1);
        }

        // RTC_WAKEUP wakes the device; repeats every INTERVAL_DAY from the first firing time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firingCal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

    }

    public void stopAutoBackupAlarm() {

        Intent intent = new Intent(activity, AutomaticBackupReceiver.class);
        // Rebuilt with the same request code and intent so it equals the scheduled PendingIntent
        // and cancel matches it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 1, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager!= null) {
            alarmManager.cancel(pendingIntent);
        }


        ComponentName receiver = new ComponentName(activity, AutomaticBackupReceiver.class);
        activity.getPackageManager().setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
