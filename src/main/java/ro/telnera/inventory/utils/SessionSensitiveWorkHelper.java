/*
 * Brings the scheduled background workers in line with the current sign-in and account settings.
 * refreshScheduledWork enqueues the Drive export worker only when export is wanted, the account
 * allows it and a Firebase user id is present. It enqueues the two sync workers whenever a user id
 * is present and cancels whatever does not qualify. cancelAllWork stops all three unconditionally.
 */
package ro.telnera.inventory.utils;

import android.content.Context;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory._android._services.ExportInventoriesToDriveWorker;
import ro.telnera.inventory._android._services.MyFirebaseSyncActionsWorker;
import ro.telnera.inventory._android._services.MyFirebaseSyncInventoriesWorker;

public final class SessionSensitiveWorkHelper {

    private SessionSensitiveWorkHelper() {
    }

    public static void refreshScheduledWork(MyApplication app) {
        String firebaseUserId = Functions.getFirebaseAuthUserId();
        // A null id and an empty id both count as signed out.
        boolean hasFirebaseUser = firebaseUserId != null && !firebaseUserId.isEmpty();

        boolean shouldExportToDrive =
                app.userConfigSP.isDoExportToDrive() || app.userConfigSP.hasDriveAutoExportEnabledInventories();
        boolean canUseDriveExport =
                app.userConfigSP.isUnlimitedExport() || app.userConfigSP.isPremium() || app.userConfigSP.isSync();

        // Any single failing condition cancels the export. For example, a signed-in premium user
        // with export off and no auto-export inventories has the export worker cancelled.
        if (!shouldExportToDrive || !canUseDriveExport || !hasFirebaseUser) {
            ExportInventoriesToDriveWorker.cancelAllWork(app);
        } else {
            ExportInventoriesToDriveWorker.enqueuePeriodicWork(app);
        }

        // Export has already been cancelled above in this case, so signing out stops all three
        // workers.
        if (!hasFirebaseUser) {
            MyFirebaseSyncActionsWorker.cancelAllWork(app);
            MyFirebaseSyncInventoriesWorker.cancelAllWork(app);
            return;
        }

        MyFirebaseSyncActionsWorker.enqueuePeriodicWork(app);
        MyFirebaseSyncInventoriesWorker.enqueuePeriodicWork(app);
    }

    public static void cancelAllWork(Context context) {
        ExportInventoriesToDriveWorker.cancelAllWork(context);
        MyFirebaseSyncActionsWorker.cancelAllWork(context);
        MyFirebaseSyncInventoriesWorker.cancelAllWork(context);
    }
}
