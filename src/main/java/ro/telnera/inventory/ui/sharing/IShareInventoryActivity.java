package ro.telnera.inventory.ui.sharing;

import ro.telnera.inventory.data.model.pojo.InventoriesPermissions;

/**
 * Implemented by the host of the add dialog; receives the already validated email.
 */
public interface IShareInventoryActivity {
    void onAddEditButtonClick(String email);

    /**
     * From the add sheet: shares the inventory with this email. The share path (the upload worker
     * and the access list) keeps no per-user permissions, so the person gets full access.
     */
    default void onAddButtonClick(String email, InventoriesPermissions permissions) {
        onAddEditButtonClick(email);
    }

    /**
     * From the sheet in edit mode: shares again with a person who already has access.
     */
    default void onEditButtonClick(String email, InventoriesPermissions permissions) {
        onAddEditButtonClick(email);
    }
}
