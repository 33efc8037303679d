/*
 * Schedules and cancels two daily repeating wake-up broadcasts through AlarmManager: a nightly one
 * at about 1:00 and an expiration-date one at a user-chosen time. Each scheduling method first
 * enables its receiver component. It then builds a broadcast PendingIntent with a fixed request
 * code (1 for nightly, 6 for expiration), moves the target time to the next time it occurs, and
 * registers an inexact daily repeat. Cancelling and the status check rebuild the same
 * request-code-6 PendingIntent so the system matches it to the scheduled one.
 */
package ro.telnera.inventory.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory._android._receivers.ExpirationDateAlarmReceiver;
import ro.telnera.inventory._android._receivers.NightlyAlarmReceiver;
import ro.telnera.inventory.utils.misc.DateFormatter;

public class AlarmHelper {
    private AlarmManager alarmManager;
    private Context context;

    public AlarmHelper(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void setNightlyAlarm() {
        ComponentName receiver = new ComponentName(context, NightlyAlarmReceiver.class);
        PackageManager pm = context.getPackageManager();

        // Turns the receiver on at runtime so the broadcast can reach it; DONT_KILL_APP keeps the
        // running process alive while the component state changes.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);


        Intent intent = new Intent(context, NightlyAlarmReceiver.class);
        // Android 12 (S) and later require an explicit mutability flag. Reusing request code 1
        // with FLAG_UPDATE_CURRENT yields an equal PendingIntent, so a repeated call replaces the
        // earlier alarm rather than adding another.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Set the alarm to start at approximately 1:00 a.m.
        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // If today's 1:00:00 has already passed, the first trigger moves to tomorrow. At 14:30 it
        // becomes 1:00 tomorrow; at 00:40 it stays at 1:00 today.
        if(calendar.compareTo(now) < 0) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // The inexact repeat lets the system batch delivery around the target time, and RTC_WAKEUP
        // wakes the device for it.
        alarmManager.setInexactRepeating(android.app.AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public void setExpirationDateAlarm() {

        // When the notification setting is off, the method returns before touching the receiver or
        // any alarm already scheduled.
        if(!((MyApplication) context.getApplicationContext()).userConfigSP.isSettingsShowExpirationDateNotification()){
            return;
        }

        ComponentName receiver = new ComponentName(context, ExpirationDateAlarmReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);


        Intent intent = new Intent(context, ExpirationDateAlarmReceiver.class);
        // Request code 6 must match the one used in cancelExpirationDateAlarm and
        // checkIfExpirationDateAlarmsIsAlreadySet, or they would not find this PendingIntent.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.getBroadcast(context, 6, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.getBroadcast(context, 6, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();


        int hour = 9;
        int minute = 0;

        // Stored as "HH:mm"
        String sp_time = ((MyApplication) context.getApplicationContext()).userConfigSP.getSettingsExpirationDateAlarmHour();

        // Requires a colon after at least one character. "07:30" gives 7:30, and ":30" keeps the
        // 9:00 default. If parsing fails partway, values already parsed remain: "08:xx" gives
        // 8:00.
        if(sp_time.indexOf(":") > 0) {
            String sp_hour = sp_time.substring(0, sp_time.indexOf(":"));
            String sp_minute = sp_time.substring(sp_time.indexOf(":") + 1);

            try {
                if (sp_hour.length() > 0) hour = Integer.parseInt(sp_hour);
                if (sp_minute.length() > 0) minute = Integer.parseInt(sp_minute);
            } catch (Exception ex) {
                ExceptionHelper.logException(ex);
            }
        }
        // An hour below 0 or above 24 falls back to 9.
        if(hour < 0 || hour > 24) hour = 9;

        Log.d(C.T3, "HOUR: " + hour + ", minute: " + minute);

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        // Same rollover as the nightly alarm: a time already past today is scheduled for tomorrow.
        if(calendar.compareTo(now) < 0) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Log.d(C.T3, "SETTING ExpirationDateAlarm at: " + DateFormatter.sdfDateTime.format(calendar.getTimeInMillis()));

        alarmManager.setInexactRepeating(android.app.AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public void cancelExpirationDateAlarm(){

        Log.d(C.T3, "stopExpirationDateAlarm: ");

        Intent intent = new Intent(context, ExpirationDateAlarmReceiver.class);
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.getBroadcast(context, 6, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.getBroadcast(context, 6, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (alarmManager != null) {
            // The AlarmManager entry is removed first. Cancelling the PendingIntent itself
            // afterwards makes a later FLAG_NO_CREATE lookup return null.
            alarmManager.cancel(pendingIntent);
        }
        pendingIntent.cancel();

        ComponentName receiver = new ComponentName(context, ExpirationDateAlarmReceiver.class);
        PackageManager pm = context.getPackageManager();

        // The receiver stays disabled until setExpirationDateAlarm enables it again.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public boolean checkIfExpirationDateAlarmsIsAlreadySet() {
        Intent intent = new Intent(context, ExpirationDateAlarmReceiver.class);
        // With FLAG_NO_CREATE, getBroadcast returns null when no matching live PendingIntent
        // exists. The result therefore reflects whether the request-code-6 intent exists, not what
        // AlarmManager currently holds.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 6, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE);

        if(pendingIntent == null) return false;

        boolean isAlarmSet = pendingIntent != null;
        Log.d(C.T3, "ExpirationDateAlarmStatus: " + isAlarmSet);
        return isAlarmSet;
    }
}
