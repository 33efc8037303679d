/*
 * Builds the exported files for one inventory in two chained steps: ExportHelperFetchData loads
 * the report data, then OldExportHelperGenerateFile writes it out with the stored sort settings.
 * Access goes through the single instance returned by getDefault; the constructor is private.
 */
package ro.telnera.inventory.ui.exports;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.ui.exports._model.ExportCurrentStockModel;
import ro.telnera.inventory.ui.exports._model.ExportStockMovementsModel;
import ro.telnera.inventory.ui.exports._model.FilterOptions;
import ro.telnera.inventory.ui.exports._model.SortOptions;

public class OldExportHelper {
    private static OldExportHelper instance = null;

    public enum ExportType {MANUAL, AUTOMATIC_TO_DRIVE}

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static OldExportHelper getDefault() {
        if (instance == null) {
            instance = new OldExportHelper();
        }
        return instance;
    }

    private OldExportHelper() {
    }

    /**
     * Nothing runs until the returned Single is subscribed. The fetch yields a pair of lists, and
     * only the first element of each list is passed on.
     */
    public Single<List<File>> doExportInventorySingle(MyApplication app, NomInventories selectedInventory, FilterOptions filterOptions, ExportType exportType) {

        return ExportHelperFetchData.getDefault().getExportInventoryModelSingle(app, selectedInventory, filterOptions, true)
                .flatMap(pairInventoryModel -> {
                    // An empty list gives a null model. For example, no stock movement data passes
                    // a null stockMovementsModel to file generation.
                    ExportCurrentStockModel currentStockModel = pairInventoryModel.first.size() > 0 ? pairInventoryModel.first.get(0) : null;
                    ExportStockMovementsModel stockMovementsModel = pairInventoryModel.second.size() > 0 ? pairInventoryModel.second.get(0) : null;

                    // Built inside flatMap, so the four sort preferences are read when the fetch
                    // completes, not when this method is called.
                    SortOptions sortOptions = new SortOptions(app.userConfigSP.getExportCurrentStockSortFieldPosition(), app.userConfigSP.isExportCurrentStockSortIsAscending(),
                            app.userConfigSP.getExportStockMovementsSortFieldPosition(), app.userConfigSP.isExportStockMovementsSortIsAscending());

                    return OldExportHelperGenerateFile.getDefault().saveAndReturnFile(app, selectedInventory, currentStockModel, stockMovementsModel, filterOptions, sortOptions, exportType);
                });
    }


}
