/*
 * Builds the files for a new-style inventory export as an RxJava Single. It fetches the stock and
 * movement models, takes the first of each or null, reads the sort settings from user preferences
 * and passes everything to ExportHelperGenerateFile.saveAndReturnFile. The Single that call
 * returns becomes the result through flatMap. ExportType is passed through unchanged.
 */
package ro.telnera.inventory.ui.exports;

import android.content.Context;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.ui.exports._model.ExportCurrentStockModel;
import ro.telnera.inventory.ui.exports._model.ExportStockMovementsModel;
import ro.telnera.inventory.ui.exports._model.FilterOptions;
import ro.telnera.inventory.ui.exports._model.SortOptions;

public class ExportHelper {

    private static ExportHelper instance;

    /**
     * Creates the single instance on the first call and returns the same one afterwards. The null
     * check is not synchronized.
     */
    public static ExportHelper getDefault() {
        if (instance == null)
            instance = new ExportHelper();
        return instance;
    }

    private ExportHelper() {
    }


    public Single<List<File>> doExportInventorySingle(final MyApplication app,
                                                      final Context context,
                                                      NomInventories selectedInventory,
                                                      final FilterOptions filterOptions,
                                                      final ExportType exportType) {
        // flatMap runs the file generation only after the fetch succeeds. A failure in either step
        // reaches the subscriber as an error.
        return ExportHelperFetchData.getDefault().getExportInventoryModelSingle(app, selectedInventory, filterOptions, true)
                .flatMap(exportCurrentStockModelListExportStockMovesModelListPair -> {
                            // An empty list yields null for that model, and the null is passed on
                            // to the file generator.
                            ExportCurrentStockModel exportCurrentStockModel = exportCurrentStockModelListExportStockMovesModelListPair.first.size() > 0
                                    ? exportCurrentStockModelListExportStockMovesModelListPair.first.get(0)
                                    : null;
                            ExportStockMovementsModel exportStockMovementsModel = exportCurrentStockModelListExportStockMovesModelListPair.second.size() > 0
                                    ? exportCurrentStockModelListExportStockMovesModelListPair.second.get(0)
                                    : null;

                            SortOptions sortOpts = new SortOptions(app.userConfigSP.getExportCurrentStockSortFieldPosition(),
                                    app.userConfigSP.isExportCurrentStockSortIsAscending(),
                                    app.userConfigSP.getExportStockMovementsSortFieldPosition(),
                                    app.userConfigSP.isExportStockMovementsSortIsAscending());

                            return ExportHelperGenerateFile.getDefault()
                                    .saveAndReturnFile(app,
                                            context,
                                            selectedInventory,
                                            exportCurrentStockModel,
                                            exportStockMovementsModel,
                                            filterOptions,
                                            sortOpts,
                                            exportType);
                        }
                );
    }

    /**
     * ExportActivity passes MANUAL for exports the user starts.
     */
    public enum ExportType {
        MANUAL, AUTOMATIC_TO_DRIVE
    }
}
