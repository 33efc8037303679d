/*
 * Callbacks for saving an inventory, given either an int source inventory or an import code.
 */
package ro.telnera.inventory.ui.inventories;

import ro.telnera.inventory.data.model.db.NomInventories;

public interface IInventoryListActivity {
    void iDoInsertOrUpdateInventory(NomInventories nomInventories, int sourceInventory);

    void iDoInsertOrUpdateInventoryFromImportCode(NomInventories nomInventories, String importCode);
}
