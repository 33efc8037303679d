/*
 * Produces the export files for an inventory through one lazily created shared instance, which
 * holds one Excel, one CSV and one PDF generator. saveAndReturnFile reads the export type from the
 * user configuration and passes the models to the matching generator inside a deferred Single. The
 * Single delivers the files, or an error when none were produced. generateHTMLPrintReport runs at
 * once and passes straight to the PDF generator.
 */
package ro.telnera.inventory.ui.exports;

import android.content.Context;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.local.pref.UserConfigSP;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.ui.exports._model.ExportCurrentStockModel;
import ro.telnera.inventory.ui.exports._model.ExportStockMovementsModel;
import ro.telnera.inventory.ui.exports._model.FilterOptions;
import ro.telnera.inventory.ui.exports._model.SortOptions;
import ro.telnera.inventory.utils.ExceptionHelper;

public class ExportHelperGenerateFile {
    private static ExportHelperGenerateFile instance;
    private final ExportExcelGenerator excelGenerator = new ExportExcelGenerator();
    private final ExportCsvGenerator csvGenerator = new ExportCsvGenerator();
    private final ExportPdfGenerator pdfGenerator = new ExportPdfGenerator();

    private ExportHelperGenerateFile() {
    }

    /**
     * Created on the first call and reused afterwards, so the three generator instances are shared
     * by every caller.
     */
    public static ExportHelperGenerateFile getDefault() {
        if (instance == null) {
            instance = new ExportHelperGenerateFile();
        }
        return instance;
    }

    public Single<List<File>> saveAndReturnFile(final MyApplication myApp, final Context context, final NomInventories selectedInventory,
                                                final ExportCurrentStockModel exportModelCurrentStock, final ExportStockMovementsModel exportModelStockMovements, final FilterOptions filterOptions, final SortOptions sortOptions, final ExportHelper.ExportType exportType) {
        // Nothing runs until the Single is subscribed. Any exception thrown inside the callable
        // reaches the subscriber as an error instead of the caller.
        return Single.fromCallable(() -> {
            List<File> files = new ArrayList<>();
            /*
             * get user settings
             * prepare export and generate files
             * */
            int exportExcelOrCsv = myApp.userConfigSP.getExportType();
            // Types 1 and 2 both take the Excel path. Failures here are caught and logged, so they
            // end at the empty-list check below and not with the original exception.
            if (exportExcelOrCsv == 1 || exportExcelOrCsv == 2) {
                // 1 or 2 -excel
                try {
                    File excelFile = excelGenerator.generateExcelFile(myApp, context, selectedInventory, exportModelCurrentStock, exportModelStockMovements, filterOptions, sortOptions, exportType);
                    files.add(excelFile);
                } catch (Exception e) {
                    ExceptionHelper.logException(e);
                }
            } else if (exportExcelOrCsv == 3) {
                // 3 -csv
                if (myApp.userConfigSP.isCurrentStockReport()) {
                    // The CSV calls are not wrapped in a try, so their exceptions reach the Single
                    // directly. When both report flags are set, two files are returned.
                    File excelFile = csvGenerator.generateCSVFileCurrentStock(myApp, context, selectedInventory, exportModelCurrentStock, exportModelStockMovements, exportType);
                    files.add(excelFile);
                }
                if (myApp.userConfigSP.isStockMovementReport()) {
                    File excelFile = csvGenerator.generateCSVFileStockMovements(myApp, context, selectedInventory, exportModelCurrentStock, exportModelStockMovements, exportType);
                    files.add(excelFile);
                }
            }

            // This is reached after a failed Excel export, after any export type other than 1 to
            // 3, or in CSV mode when neither report flag is set.
            if (files.size() == 0) {
                throw new Exception("Export failed " + selectedInventory.getName());
            }

            return files;
        });
    }

    /**
     * This runs on the calling thread, unlike saveAndReturnFile.
     */
    public String generateHTMLPrintReport(final MyApplication myApp, final Context context, final NomInventories selectedInventory,
                                          final ExportCurrentStockModel exportModelCurrentStock, final ExportStockMovementsModel exportModelStockMovements, final UserConfigSP userConfigSP, final SortOptions sortOptions, final FilterOptions filterOptions) {
        return pdfGenerator.generateHTMLPrintReport(myApp, context, selectedInventory, exportModelCurrentStock, exportModelStockMovements, userConfigSP, sortOptions, filterOptions);
    }
}
