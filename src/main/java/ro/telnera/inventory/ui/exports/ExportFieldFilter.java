/*
 * Prunes a selected-export-fields list in place so that only columns valid for the active
 * inventory remain. Both export generators call the two methods one after the other, before they
 * render the header or any rows. The callers' lists are mutated directly, and nothing is returned.
 */
package ro.telnera.inventory.ui.exports;

import java.util.Iterator;
import java.util.List;

import ro.telnera.inventory.ui.exports._model.ExportFieldItemSelected;

/**
 * Filters the export field list (which column a given export shows depends on which
 * inventory type it belongs to, and on which specific inventory its custom field belongs to).
 * Pure list-in/list-out logic.
 */
final class ExportFieldFilter {

    /**
     * Only static helpers live here, so no instance is ever created.
     */
    private ExportFieldFilter() {
    }

    //Remove from the selected fields list the ones that are specific to other inventory types
    static void removeFieldsSpecificToOtherInventoryType(List<ExportFieldItemSelected> exportFieldsPage, int inventoryType) {
        // Removing through the iterator avoids a ConcurrentModificationException while the list is
        // being edited during the walk.
        for (Iterator<ExportFieldItemSelected> iter = exportFieldsPage.iterator(); iter.hasNext(); ) {
            ExportFieldItemSelected exportField = iter.next();
            int requiredType = exportField.getOneExportFieldItem().getInventoryType();
            // A required type of 0 or less marks a field that is valid for every inventory type
            // and is kept. A positive value keeps the field only when it equals the active type.
            if (requiredType > 0) {
                if (inventoryType != requiredType) {
                    iter.remove();
                }
            }
        }
    }


    //remove from the selected fields list the ones that are specific to other inventories
    static void removeFieldsSpecificToOtherInventories(List<ExportFieldItemSelected> exportFieldsPage, int idCurrentInventory) {
        for (Iterator<ExportFieldItemSelected> iter = exportFieldsPage.iterator(); iter.hasNext(); ) {
            ExportFieldItemSelected exportField = iter.next();
            // A field tied to a product or transaction custom-field definition is dropped when
            // that definition belongs to another inventory id. Fields with neither definition are
            // always kept.
            if (exportField.getOneExportFieldItem().getProductField() != null
                    && exportField.getOneExportFieldItem().getProductField().getIdInventory() != idCurrentInventory) {
                iter.remove();
            } else if (exportField.getOneExportFieldItem().getEntryField() != null
                    && exportField.getOneExportFieldItem().getEntryField().getIdInventory() != idCurrentInventory) {
                iter.remove();
            }
        }
    }

}
