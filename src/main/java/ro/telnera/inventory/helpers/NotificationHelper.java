/*
 * Shows a single ongoing status notification for sharing progress and removes it again. Every call
 * reuses the fixed id, so each new call replaces the previous notification rather than adding
 * another. Tapping it opens InventoryListActivity.
 */
package ro.telnera.inventory.helpers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import ro.telnera.inventory.R;
import ro.telnera.inventory._activities.InventoryListActivity;

public class NotificationHelper {
    /**
     * Shared by both methods, so cancelLoadingNotification removes whatever
     * showLoadingNotification last posted.
     */
    public static final int ID_NOTIFICATION_SHARING_PROGRESS = 444;
    private static NotificationCompat.Builder shareNotificationBuilder;

    /**
     * inProgress makes the notification ongoing so the user cannot swipe it away; the builder held
     * in the static field is replaced on every call.
     */
    public static void showLoadingNotification(Context context, String progressText, boolean inProgress, int progress) {

        Intent inventoryListIntent = new Intent(context, InventoryListActivity.class);
        inventoryListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the tap intent fire only once, and CLEAR_TOP brings an existing
        // InventoryListActivity to the front instead of stacking a new copy.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0,
                        inventoryListIntent, PendingIntent.FLAG_ONE_SHOT);
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        shareNotificationBuilder = new NotificationCompat.Builder(context)
                .setContentTitle(progressText)
                .setOngoing(inProgress)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.app_icon_32)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.app_icon))
                .setContentIntent(pendingIntent);

        // Accent colours on notifications exist only from Lollipop onward, so older versions skip
        // the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shareNotificationBuilder.setColor(context.getResources().getColor(R.color.primary));
        }

        // Any value other than 100 shows an indeterminate bar; exactly 100 shows a full,
        // determinate bar, so intermediate percentages are not drawn.
        if (progress != 100) {
            shareNotificationBuilder.setProgress(0, 0, true);

        } else {
            shareNotificationBuilder.setProgress(100, 100, false);
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // id allows you to update the notification later on.
        notificationManager.notify(ID_NOTIFICATION_SHARING_PROGRESS, shareNotificationBuilder.build());


    }

    public static void cancelLoadingNotification(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.cancel(ID_NOTIFICATION_SHARING_PROGRESS);
    }
}
