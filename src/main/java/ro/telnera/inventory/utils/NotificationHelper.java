/*
 * Posts and cancels this app's notifications on two channels. showLoadingNotification keeps one
 * progress notification under a fixed id that opens the inventory list, so each call replaces it
 * and cancelLoadingNotification removes it. showNotification posts alerts under an id the caller
 * chooses, and they open the notifications center. Both methods register their channel on every
 * call before building the notification.
 */
package ro.telnera.inventory.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._activities.NotificationsCenterActivity;
import ro.telnera.inventory.ui.inventories.InventoryListActivity;

public class NotificationHelper {

    /**
     * A new notification with one of these ids replaces the one shown under it, so min stock and
     * expiration alerts each keep a single slot.
     */
    public final static int ID_NOTIFICATION_SHARING_PROGRESS = 444;
    public final static int ID_NOTIFICATION_MIN_STOCK = 1;
    public final static int ID_NOTIFICATION_EXPIRATION_DATE = 2;

    public static void showLoadingNotification(Context context, String title, String contentText, boolean isOngoing,int progress){

        Intent intent = new Intent(context, InventoryListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE keeps the intent from being changed by receivers, and FLAG_ONE_SHOT lets
        // the pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String CHANNEL_ID = createNotificationChannel(context,"Info","Messages regarding the state of shared inventories or other important information","channel_id_44");

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context,CHANNEL_ID)
                        .setContentTitle(title)
                        .setContentText(contentText)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                        .setOngoing(isOngoing)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.app_icon_32)
                        .setContentIntent(pendingIntent);

        mBuilder.setColor(context.getResources().getColor(R.color.primary));

        // Negative progress shows no bar and 100 shows a full determinate bar. Any other value,
        // e.g. 40, shows an indeterminate bar, since the given max and value are ignored when the
        // bar is indeterminate.
        if(progress > -1) {
            if(progress!=100) {
                mBuilder.setProgress(0, 50, true);
            }
            else{
                mBuilder.setProgress(100, 100, false);
            }
        }

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            // Reusing ID_NOTIFICATION_SHARING_PROGRESS updates the shown notification in place
            // instead of stacking new ones.
            mNotificationManager.notify(ID_NOTIFICATION_SHARING_PROGRESS,mBuilder.build());
        }
    }

    public static void cancelLoadingNotification(Context context){
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.cancel(ID_NOTIFICATION_SHARING_PROGRESS);
        }
    }

    /**
     * idNotification decides replacement: passing ID_NOTIFICATION_MIN_STOCK twice leaves only the
     * later alert shown.
     */
    public static void showNotification(Context context, int idNotification, String title, String contextText, String subText){

        Intent intent = new Intent(context, NotificationsCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        String CHANNEL_ID = createNotificationChannel(context,"Alerts","Expiration date and min stock alerts","channel_id_33");

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context,CHANNEL_ID)
                        .setContentTitle(title)
                        .setOngoing(false)
                        .setContentText(contextText)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(contextText))
                        .setSubText(subText)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.app_icon_32)
                        .setContentIntent(pendingIntent);

        mBuilder.setColor(context.getResources().getColor(R.color.primary));

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.notify(idNotification,mBuilder.build());
        }
    }

    /**
     * On API 26 and above, registers the channel and returns the given id; below that it returns
     * null, and NotificationCompat ignores the channel id there. Registering an existing id again
     * does not change its importance, so calling this before every notification is allowed.
     */
    private static String createNotificationChannel(Context context, String channelName, String channelDescription, String CHANNEL_ID) {
        String channelId = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            channel.setDescription(channelDescription);
            channel.enableVibration(true);
            // The channel vibrates but plays no sound, at default importance.
            channel.setSound(null,null);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannel(channel);

            channelId = CHANNEL_ID;
        }
        return channelId;
    }
}
