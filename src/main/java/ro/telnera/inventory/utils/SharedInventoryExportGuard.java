/*
 * Decides whether an inventory's data may be copied out and, in the dialog variant, tells the user
 * when it may not. Only inventories with a non-empty Firebase id are checked. The answer comes
 * from the logged-in user's per-inventory permission map, looked up by that id.
 */
package ro.telnera.inventory.utils;

import androidx.annotation.Nullable;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.others.Users;
import ro.telnera.inventory.data.model.pojo.InventoriesPermissions;
import ro.telnera.inventory.ui.BaseActivity;

public final class SharedInventoryExportGuard {

    private SharedInventoryExportGuard() {
    }

    /**
     * Returns true only when the dialog was shown, so the caller can stop the export. A null
     * activity returns false and lets the export go on.
     */
    public static boolean showBlockedDialogIfNeeded(BaseActivity baseActivity, @Nullable NomInventories nomInventories) {
        if (baseActivity == null || !isCopyOutBlocked(baseActivity.app, nomInventories)) {
            return false;
        }
        DialogHelper.showAlertDialog(baseActivity,
                baseActivity.getString(R.string.no_permission_to_export_data),
                baseActivity.getString(R.string.msg_cannot_export_data_contact_owner));
        return true;
    }

    public static boolean canCopyDataOut(MyApplication app, @Nullable NomInventories nomInventories) {
        return !isCopyOutBlocked(app, nomInventories);
    }

    private static boolean isCopyOutBlocked(MyApplication app, @Nullable NomInventories nomInventories) {
        String idInventoryFb = getSharedInventoryId(nomInventories);
        // Inventories without a Firebase id are never blocked.
        if (idInventoryFb == null) {
            return false;
        }

        Users loggedInUserData = app != null ? app.loggedInUserData : null;
        // Missing user data or a missing permission map blocks the copy and logs the inventory id.
        // The offline guard does the opposite and allows the action in the same case.
        if (loggedInUserData == null || loggedInUserData.getInventoriesPermissions() == null) {
            ExceptionHelper.logException(new Exception("Shared inventory copy-out blocked: missing loggedInUserData permissions for shared inventory. idInventoryFb=" + idInventoryFb));
            return true;
        }

        InventoriesPermissions inventoryPermissions = loggedInUserData.getInventoriesPermissions().get(idInventoryFb);
        // Blocks only on an explicit false. No entry for this inventory, or a null export flag,
        // allows the export.
        return inventoryPermissions != null && Boolean.FALSE.equals(inventoryPermissions.getExportInventory());
    }

    private static String getSharedInventoryId(@Nullable NomInventories nomInventories) {
        if (nomInventories == null) {
            return null;
        }
        String idInventoryFb = nomInventories.getIdNomInventoryFb();
        // An empty id is treated the same as null.
        return idInventoryFb != null && !idInventoryFb.isEmpty() ? idInventoryFb : null;
    }
}
