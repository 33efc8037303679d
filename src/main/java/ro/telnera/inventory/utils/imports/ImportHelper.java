/*
 * Acts as the single entry point for file imports, wiring a parser, an inserter, a CSV threshold
 * estimator and a high-volume CSV importer around one activity. A caller opens the file picker,
 * reads rows through the parser, checks whether the first row is a header, decides whether a large
 * CSV should take the high-volume path, and then inserts the rows. Every import method passes its
 * arguments unchanged to one collaborator. The estimator and the high-volume importer share the
 * same parser instance.
 */
package ro.telnera.inventory.utils.imports;

import android.content.Intent;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.others.ImportFieldSelection;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.imports.ImportsViewModel;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

public class ImportHelper {
    /**
     * Serves twice: as the bound that maxRowsToImport must exceed, and as the data-row count the
     * estimator tests the file against.
     */
    public static final int HIGH_VOLUME_CSV_DATA_ROW_THRESHOLD = 100000;

    private final BaseActivity activity;
    private final ImportDataInserter dataInserter;
    private final ImportFileParser fileParser;
    private final ImportCsvThresholdEstimator csvThresholdEstimator;
    private final ImportCsvHighVolumeImporter csvHighVolumeImporter;

    /**
     * All collaborators are built once per helper and are bound to the same activity.
     */
    public ImportHelper(final BaseActivity activity) {
        this.activity = activity;
        this.dataInserter = new ImportDataInserter(activity);
        this.fileParser = new ImportFileParser(activity);
        this.csvThresholdEstimator = new ImportCsvThresholdEstimator(fileParser);
        this.csvHighVolumeImporter = new ImportCsvHighVolumeImporter(activity, fileParser);
    }

    //Launches a File picker for the user to choose a CSV or Excel file
    public void showImportFilePicker(final int codeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "text/csv",
                "text/plain",
                "text/comma-separated-values"
        });
        // codeType is the request code, so the chosen file comes back to the activity's result
        // callback under that code. If no app can handle the intent, the exception is logged and a
        // toast is shown instead of crashing.
        try {
            activity.startActivityForResult(intent, codeType);
        } catch (Exception e) {
            ExceptionHelper.logException(e);
            Functions.t(activity, activity.getString(R.string.toast_filemanager_not_found));
        }
    }

    //Insert into database
    public Completable insertDataIntoDatabase(final ImportsViewModel mViewModel, final NomInventories selectedNomInventory, final int importOrUpdate, final ArrayList<ImportFieldSelection> spinnerSelectionArray, final List<String[]> allRowsFromExcel, final ImportProgressListener progressListener) {
        return dataInserter.insertDataIntoDatabase(mViewModel, selectedNomInventory, importOrUpdate, spinnerSelectionArray, allRowsFromExcel, progressListener);
    }

    /**
     * Takes the same inputs as insertDataIntoDatabase, but emits an ImportProductsSummary with
     * counters instead of only completing.
     */
    public Single<ImportProductsSummary> insertDataIntoDatabaseWithSummary(final ImportsViewModel mViewModel, final NomInventories selectedNomInventory, final int importOrUpdate, final ArrayList<ImportFieldSelection> spinnerSelectionArray, final List<String[]> allRowsFromExcel, final ImportProgressListener progressListener) {
        return dataInserter.insertDataIntoDatabaseWithSummary(mViewModel, selectedNomInventory, importOrUpdate, spinnerSelectionArray, allRowsFromExcel, progressListener);
    }

    //Returns a list of String arrays with the requested number of rows from the selected file
    public Single<List<String[]>> fetchDataFromFile(final InputStream inputStream, final String mimeType, final int numberOfRows, final int importType, final boolean importLegacyFromLongClick) {
        // numberOfRows limits how many rows the parser returns, so a caller can read a short
        // preview or the whole file.
        return fileParser.fetchDataFromFile(inputStream, mimeType, numberOfRows, importType, importLegacyFromLongClick);
    }

    /**
     * The header checks for inventory, sharing users and locations each need at least three rows,
     * so the parser can compare the first row against the rows after it.
     */
    public boolean checkIfFirstRowIsHeaderForInventoryImport(final List<String[]> atLeastThreeRows) {
        return fileParser.checkIfFirstRowIsHeaderForInventoryImport(atLeastThreeRows);
    }

    public boolean checkIfFirstRowIsHeaderForSharingUsersImport(final List<String[]> atLeastThreeRows) {
        return fileParser.checkIfFirstRowIsHeaderForSharingUsersImport(atLeastThreeRows);
    }

    public boolean checkIfFirstRowIsHeaderForLocationsImport(final List<String[]> atLeastThreeRows) {
        return fileParser.checkIfFirstRowIsHeaderForLocationsImport(atLeastThreeRows);
    }

    /**
     * Matching is by substring after lowercasing, so "text/csv", "TEXT/COMMA-SEPARATED-VALUES" and
     * "text/plain; charset=utf-8" all pass. Excel types and null fail. Locale.US keeps the case
     * mapping independent of the device language.
     */
    public boolean isCsvCompatibleMimeType(final String mimeType) {
        if (mimeType == null) {
            return false;
        }
        String normalizedMimeType = mimeType.toLowerCase(Locale.US);
        return normalizedMimeType.contains("csv")
                || normalizedMimeType.contains("comma-separated-values")
                || normalizedMimeType.contains("text/plain");
    }

    /**
     * The cheap checks run first and short-circuit, so the stream is read only when all of them
     * pass. For example, maxRowsToImport 100000 returns false at once, because it must be strictly
     * greater than the threshold. With 100001, a CSV type and importOrUpdate 123, the estimator
     * reads the stream.
     */
    public Single<Boolean> shouldUseHighVolumeCsvImport(final InputStream inputStream, final String mimeType, final int importOrUpdate, final int maxRowsToImport) {
        if (inputStream == null || importOrUpdate != 123 || !isCsvCompatibleMimeType(mimeType) || maxRowsToImport <= HIGH_VOLUME_CSV_DATA_ROW_THRESHOLD) {
            return Single.just(false);
        }
        return csvThresholdEstimator.isOverDataRowThreshold(inputStream, HIGH_VOLUME_CSV_DATA_ROW_THRESHOLD);
    }

    /**
     * Runs none of the checks in shouldUseHighVolumeCsvImport; it goes straight to the high-volume
     * importer.
     */
    public Single<ImportCsvHighVolumeImporter.HighVolumeImportResult> importProductsFromCsvHighVolume(final ImportsViewModel mViewModel, final NomInventories selectedNomInventory, final ArrayList<ImportFieldSelection> spinnerSelectionArray, final InputStream inputStream, final String mimeType, final int maxRowsToImport, final ImportProgressListener progressListener) {
        return csvHighVolumeImporter.importProductsFromCsvHighVolume(mViewModel, selectedNomInventory, spinnerSelectionArray, inputStream, mimeType, maxRowsToImport, progressListener);
    }


    /**
     * The download is deferred until subscription and runs on whatever scheduler subscribes. Bad
     * URLs and I/O errors arrive as the Single's error, and the emitted value is the same File
     * that was passed in.
     */
    public Single<File> downloadFileAtUrl(final String url, final File whereToDownload) throws IOException {
        return Single.fromCallable(() -> {
            final URL trueURL = new URL(url);
            byte[] buffer = new byte[1024];
            int length;
            // Read until the file ends and close the streams
            try (InputStream is = trueURL.openStream();
                 DataInputStream dis = new DataInputStream(is);
                 FileOutputStream fos = new FileOutputStream(whereToDownload)) {
                // read returns -1 at end of stream, which ends the loop. Try-with-resources then
                // closes the output and both input streams.
                while ((length = dis.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }
            }
            return whereToDownload;
        });
    }

}
