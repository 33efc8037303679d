/*
 * Blocks writes to a shared inventory while the device is offline, when the logged-in user's
 * permission for that inventory explicitly disallows offline changes. The id-based check does the
 * work, and the DestinationSource variant first limits it to sources 2 and 3. The dialog variants
 * show an alert when a write is blocked, and the Rx wrappers replace the action with an
 * OfflineWriteBlockedException error. Any missing input, being online, or absent permissions let
 * the write through.
 */
package ro.telnera.inventory.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import io.reactivex.Completable;
import io.reactivex.Single;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.others.Users;
import ro.telnera.inventory.data.model.pojo.InventoriesPermissions;
import ro.telnera.inventory.ui.BaseActivity;

public final class SharedInventoryOfflineAccessGuard {

    private SharedInventoryOfflineAccessGuard() {
    }

    /**
     * Checks the activity's selected inventory; with no selection, nothing is blocked.
     */
    public static boolean showBlockedDialogIfNeeded(BaseActivity baseActivity) {
        if (baseActivity == null || baseActivity.getSelectedInventory() == null) {
            return false;
        }
        return showBlockedDialogIfNeeded(baseActivity, baseActivity.getSelectedInventory().getIdNomInventoryFb());
    }

    /**
     * Returns true only when the dialog was shown, so the caller can stop the write.
     */
    public static boolean showBlockedDialogIfNeeded(BaseActivity baseActivity, @Nullable String idInventory) {
        if (baseActivity == null) {
            return false;
        }
        if (!isOfflineWriteBlocked(baseActivity, baseActivity.app, idInventory)) {
            return false;
        }
        showOfflineWriteBlockedDialog(baseActivity);
        return true;
    }

    public static boolean isOfflineWriteBlocked(Context context,
                                                MyApplication app,
                                                @Nullable DestinationSource destinationSource) {
        if (destinationSource == null) {
            return false;
        }
        int source = destinationSource.getSource();
        // Only sources 2 and 3 are subject to the offline guard
        if (source != 2
                && source != 3) {
            return false;
        }
        // The destination's Firebase inventory id is the key into the permission map.
        return isOfflineWriteBlocked(context, app, destinationSource.getFirebaseInventoryId());
    }

    public static boolean isOfflineWriteBlocked(Context context, MyApplication app, @Nullable String idInventory) {
        // Each missing input returns false, so the guard allows the write rather than blocking it.
        if (context == null || app == null || idInventory == null || idInventory.length() == 0) {
            return false;
        }

        // This guard only applies while the device is offline.
        if (Functions.isOnline(context)) {
            return false;
        }

        // Unlike the export guard, missing user data here allows the write.
        Users loggedInUserData = app.loggedInUserData;
        if (loggedInUserData == null || loggedInUserData.getInventoriesPermissions() == null) {
            return false;
        }

        InventoriesPermissions inventoryPermissions = loggedInUserData.getInventoriesPermissions().get(idInventory);
        // Only an explicit false blocks; a missing entry or a null flag allows. For example, being
        // offline with allowOfflineChanges=false returns true.
        return inventoryPermissions != null
                && Boolean.FALSE.equals(inventoryPermissions.getAllowOfflineChanges());
    }

    public static <T> Single<T> guardSingle(MyApplication app,
                                            @Nullable DestinationSource destinationSource,
                                            Single<T> action) {
        // The application serves as both Context and app. The check runs when this method is
        // called, not at subscription, so a connectivity change before subscribe is not seen.
        if (isOfflineWriteBlocked(app, app, destinationSource)) {
            // The original action is dropped, and subscribers get onError with the exception
            // instead.
            return Single.error(new OfflineWriteBlockedException());
        }
        return action;
    }

    public static Completable guardCompletable(MyApplication app,
                                               @Nullable DestinationSource destinationSource,
                                               Completable action) {
        if (isOfflineWriteBlocked(app, app, destinationSource)) {
            return Completable.error(new OfflineWriteBlockedException());
        }
        return action;
    }

    public static void showOfflineWriteBlockedDialog(BaseActivity baseActivity) {
        DialogHelper.showAlertDialog(baseActivity,
                baseActivity.getString(R.string.shared_inventory_offline_write_blocked_title),
                baseActivity.getString(R.string.shared_inventory_offline_write_blocked_message));
    }

    /**
     * Unchecked, so an onError handler can recognise a blocked write by its type.
     */
    public static final class OfflineWriteBlockedException extends RuntimeException {
        public OfflineWriteBlockedException() {
            super("Shared inventory offline access is read-only for this user.");
        }
    }
}
