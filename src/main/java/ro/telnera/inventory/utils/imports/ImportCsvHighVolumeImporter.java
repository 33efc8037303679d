/*
 * Streams a CSV file into one inventory as products, replacing the inventory's existing products
 * and creating any units, categories and locations the rows name that are not found.
 * importProductsFromCsvHighVolume first loads reference data into the view model and builds the
 * column-to-field mapping. It then sniffs the charset and separator from the first bytes and reads
 * rows one at a time. Each parsed row is queued as a PreparedRow, and every CHUNK_SIZE rows the
 * queue is written in bulk: products first, then stock transactions, price fields and custom
 * fields keyed by the returned ids. A failed bulk write is retried one row at a time, and every
 * outcome is tallied in an ImportProductsSummary.
 */
package ro.telnera.inventory.utils.imports;

import com.opencsv.CSVReader;

import io.reactivex.Single;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.mozilla.universalchardet.UniversalDetector;

import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.NomCategories;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomMu;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.others.ImportFieldSelection;
import ro.telnera.inventory.data.model.others.ImportFieldType;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.imports.ImportsViewModel;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.NumberFormatter;

/**
 * Keeps no per-import state in its own fields; each call works through locals plus the lookup maps
 * and defaults it stores on the passed view model.
 */
public class ImportCsvHighVolumeImporter {

    /**
     * Number of queued rows that triggers a bulk write; the last partial chunk is written after
     * the read loop.
     */
    private static final int CHUNK_SIZE = 1000;
    /**
     * Serves both as the mark limit and as the sample size in detectCsvConfig, so reading the
     * sample can never invalidate the mark before reset.
     */
    private static final int SAMPLE_BYTES = 16 * 1024;
    /**
     * At most this many sample lines are handed to separator detection.
     */
    private static final int SAMPLE_LINES = 10;

    private final BaseActivity activity;
    private final ImportFileParser fileParser;
    private final String lastUser;

    ImportCsvHighVolumeImporter(BaseActivity activity,
                                ImportFileParser fileParser) {
        this.activity = activity;
        this.fileParser = fileParser;
        // Read once per importer, so every stock transaction written by this instance carries the
        // same user name.
        this.lastUser = Functions.getUsername(activity);
    }

    /**
     * Nothing runs until the Single is subscribed, and all the blocking view-model calls inside
     * run on the subscriber's thread. The result reports rows handed to the parser (skipped ones
     * included), whether rows remained past maxRowsToImport, and the summary counters.
     */
    public Single<HighVolumeImportResult> importProductsFromCsvHighVolume(ImportsViewModel mViewModel,
                                                                          NomInventories selectedNomInventory,
                                                                          ArrayList<ImportFieldSelection> spinnerSelectionArray,
                                                                          InputStream inputStream,
                                                                          String mimeType,
                                                                          int maxRowsToImport,
                                                                          ImportProgressListener progressListener) {
        return Single.fromCallable(() -> {
            // Invalid input returns an all-zero result before anything is deleted or read.
            if (mViewModel == null
                    || selectedNomInventory == null
                    || spinnerSelectionArray == null
                    || inputStream == null
                    || maxRowsToImport <= 0
                    || !isCsvCompatibleMimeType(mimeType)) {
                return new HighVolumeImportResult(0, false, new ImportProductsSummary(0));
            }

            // Must run before buildMappedColumns, which looks up custom fields that are loaded
            // here, and before any row is parsed, since parseRow needs mViewModel.defaultLocation.
            prepareReferenceData(mViewModel, selectedNomInventory, spinnerSelectionArray);
            // The delete completes before the first row is read, so existing products are removed
            // even if the file later yields no rows.
            mViewModel.deleteAllProductsByInventory(selectedNomInventory.getIdNomInventory()).blockingAwait();

            List<MappedColumn> mappedColumns = buildMappedColumns(spinnerSelectionArray, mViewModel);
            List<PreparedRow> pendingRows = new ArrayList<>(CHUNK_SIZE);
            ImportProductsSummary summary = new ImportProductsSummary(0);
            // Progress starts at 0 processed rows, with 0 as the total for every in-progress call.
            notifyProgress(progressListener, 0, 0);

            int processedRows = 0;
            boolean importLimitExceeded = false;

            // Closing the try also closes the caller's stream; resources close in reverse order:
            // reader, buffered stream, then source.
            try (InputStream sourceStream = inputStream;
                 BufferedInputStream bufferedInputStream = new BufferedInputStream(sourceStream)) {
                // Reads a sample and rewinds, so the CSVReader below still starts at byte 0.
                CsvConfig csvConfig = detectCsvConfig(bufferedInputStream);
                try (CSVReader csvReader = new CSVReader(
                        new InputStreamReader(bufferedInputStream, csvConfig.charset), csvConfig.separator)) {
                    // Buffer the first three non-empty rows so the parser can decide whether the first one is a header.
                    List<String[]> headerBuffer = new ArrayList<>(3);
                    // Becomes true once the header decision has been made, after which rows go
                    // straight to processOneDataRow.
                    boolean headerCheckDone = false;
                    String[] currentLine;
                    while ((currentLine = csvReader.readNext()) != null) {
                        String[] normalizedRow = normalizeRow(currentLine);
                        // Blank rows are neither buffered nor counted, so they never use up the
                        // row limit.
                        if (isRowEmpty(normalizedRow)) {
                            continue;
                        }

                        if (!headerCheckDone) {
                            headerBuffer.add(normalizedRow);
                            // Until three non-empty rows have been seen, rows are only buffered.
                            if (headerBuffer.size() < 3) {
                                continue;
                            }

                            boolean skipFirstRow = fileParser.checkIfFirstRowIsHeaderForInventoryImport(headerBuffer);
                            // When the first buffered row is a header it is dropped without being
                            // counted; for example, with a header and two data rows, processedRows
                            // ends at 2.
                            int startIndex = skipFirstRow ? 1 : 0;
                            for (int i = startIndex; i < headerBuffer.size(); i++) {
                                // The limit is checked before each row, so importLimitExceeded is
                                // set only when a further row actually exists. With a limit of 2,
                                // a file with exactly 2 data rows is not flagged, but a third row
                                // flags it.
                                if (processedRows >= maxRowsToImport) {
                                    importLimitExceeded = true;
                                    break;
                                }
                                processedRows = processOneDataRow(
                                        headerBuffer.get(i),
                                        mappedColumns,
                                        mViewModel,
                                        selectedNomInventory,
                                        pendingRows,
                                        summary,
                                        progressListener,
                                        processedRows
                                );
                            }
                            // Clearing the buffer keeps the post-loop block below from processing
                            // these rows a second time.
                            headerBuffer.clear();
                            headerCheckDone = true;

                            if (importLimitExceeded) {
                                break;
                            }
                            continue;
                        }

                        // Same limit rule as for buffered rows: checked before processing, so the
                        // flag means at least one row was left unread.
                        if (processedRows >= maxRowsToImport) {
                            importLimitExceeded = true;
                            break;
                        }

                        processedRows = processOneDataRow(
                                normalizedRow,
                                mappedColumns,
                                mViewModel,
                                selectedNomInventory,
                                pendingRows,
                                summary,
                                progressListener,
                                processedRows
                        );
                    }

                    // Handles files with one or two non-empty rows, where the loop ended before
                    // the header check ran; the same check and limit rule apply to that short
                    // buffer.
                    if (!importLimitExceeded && !headerCheckDone && !headerBuffer.isEmpty()) {
                        boolean skipFirstRow = fileParser.checkIfFirstRowIsHeaderForInventoryImport(headerBuffer);
                        int startIndex = skipFirstRow ? 1 : 0;
                        for (int i = startIndex; i < headerBuffer.size(); i++) {
                            if (processedRows >= maxRowsToImport) {
                                importLimitExceeded = true;
                                break;
                            }
                            processedRows = processOneDataRow(
                                    headerBuffer.get(i),
                                    mappedColumns,
                                    mViewModel,
                                    selectedNomInventory,
                                    pendingRows,
                                    summary,
                                    progressListener,
                                    processedRows
                            );
                        }
                    }
                }
            }

            // Writes the final chunk of fewer than CHUNK_SIZE rows; chunks that reached full size
            // were already written inside processOneDataRow.
            if (!pendingRows.isEmpty()) {
                flushBatchWithFallback(mViewModel, selectedNomInventory, pendingRows, summary);
                pendingRows.clear();
            }

            summary.setTotalRows(processedRows);
            // The closing progress call passes -1 as the total, unlike the 0 passed while rows
            // were being processed.
            notifyProgress(progressListener, processedRows, -1);
            return new HighVolumeImportResult(processedRows, importLimitExceeded, summary);
        });
    }

    /**
     * Resets the view model's unit, category and location maps and reloads reference data for the
     * inventory. List lookups fall back to empty lists on error, but failures of the
     * default-location and price-field calls propagate and fail the whole import Single.
     */
    private void prepareReferenceData(ImportsViewModel mViewModel,
                                      NomInventories selectedNomInventory,
                                      ArrayList<ImportFieldSelection> spinnerSelectionArray) {
        // Each map is created or emptied, so nothing left over from an earlier import or inventory
        // can match a name in this one.
        if (mViewModel.nomMuMap == null) {
            mViewModel.nomMuMap = new HashMap<>();
        } else {
            mViewModel.nomMuMap.clear();
        }
        if (mViewModel.nomCategoriesMap == null) {
            mViewModel.nomCategoriesMap = new HashMap<>();
        } else {
            mViewModel.nomCategoriesMap.clear();
        }
        if (mViewModel.locationNameToLocationMap == null) {
            mViewModel.locationNameToLocationMap = new HashMap<>();
        } else {
            mViewModel.locationNameToLocationMap.clear();
        }

        // The returned lists are discarded here; only getAllLocationsByIdInventory's result is
        // used directly below.
        mViewModel.getAllMu(selectedNomInventory.getIdNomInventory())
                .onErrorReturnItem(Collections.emptyList())
                .blockingGet();
        mViewModel.getAllCategoriesByIdInventorySingle(selectedNomInventory.getIdNomInventory())
                .onErrorReturnItem(Collections.emptyList())
                .blockingGet();

        mViewModel.getDefaultLocationByInventory(selectedNomInventory.getIdNomInventory()).blockingGet();
        mViewModel.getPriceFieldByInventory(selectedNomInventory.getIdNomInventory()).blockingGet();

        List<NomLocations> locations = mViewModel.getAllLocationsByIdInventory(selectedNomInventory.getIdNomInventory())
                .onErrorReturnItem(Collections.emptyList())
                .blockingGet();
        for (NomLocations location : locations) {
            // Location names are keyed after trimming; names that are empty after trimming are not
            // added, so they can never be matched.
            String normalizedLocationName = normalizeLocationName(location.getName());
            if (!normalizedLocationName.isEmpty()) {
                mViewModel.locationNameToLocationMap.put(normalizedLocationName, location);
            }
        }
        // If no default location was set, the first location in the list is used; with neither,
        // parseRow rejects every row.
        if (mViewModel.defaultLocation == null && !locations.isEmpty()) {
            mViewModel.defaultLocation = locations.get(0);
        }

        for (ImportFieldSelection selection : spinnerSelectionArray) {
            if (selection == null || selection.isEmpty()) {
                continue;
            }
            if (selection.getType() == ImportFieldType.PRODUCT_CUSTOM) {
                // Custom fields are loaded at most once, only if some column maps to a
                // PRODUCT_CUSTOM field and the view model has no fields cached yet.
                if (mViewModel.nomFieldsById.isEmpty()) {
                    mViewModel.getAllProductAndSystemFieldsByIdInventorySingle(selectedNomInventory.getIdNomInventory())
                            .onErrorReturnItem(Collections.emptyList())
                            .blockingGet();
                }
                // One custom selection is enough to decide, so the scan stops at the first one.
                break;
            }
        }
    }

    /**
     * Parses one row and queues it, flushing when the queue reaches CHUNK_SIZE, and returns
     * processedRows + 1 whatever the outcome. A null parse result and any thrown exception both
     * count as a skipped row, so one bad row never stops the import.
     */
    private int processOneDataRow(String[] row,
                                  List<MappedColumn> mappedColumns,
                                  ImportsViewModel mViewModel,
                                  NomInventories selectedNomInventory,
                                  List<PreparedRow> pendingRows,
                                  ImportProductsSummary summary,
                                  ImportProgressListener progressListener,
                                  int processedRows) {
        int nextIndex = processedRows + 1;
        try {
            PreparedRow preparedRow = parseRow(
                    row,
                    mappedColumns,
                    mViewModel,
                    selectedNomInventory,
                    summary
            );
            if (preparedRow != null) {
                pendingRows.add(preparedRow);
                // A flush triggered by this row writes this row as well, and the queue is emptied
                // afterwards so rows are never written twice.
                if (pendingRows.size() >= CHUNK_SIZE) {
                    flushBatchWithFallback(mViewModel, selectedNomInventory, pendingRows, summary);
                    pendingRows.clear();
                }
            } else {
                summary.incrementRowsSkipped();
            }
        } catch (Exception rowException) {
            ExceptionHelper.logException(rowException);
            summary.incrementRowsSkipped();
        }

        notifyProgress(progressListener, nextIndex, 0);
        return nextIndex;
    }

    /**
     * Builds an unsaved product plus its pending transaction, price, location and custom-field
     * values from one row. It may already write to the database, since units, categories and
     * locations are created on demand. It returns null only for an empty row or a missing default
     * location.
     */
    private PreparedRow parseRow(String[] row,
                                 List<MappedColumn> mappedColumns,
                                 ImportsViewModel mViewModel,
                                 NomInventories selectedNomInventory,
                                 ImportProductsSummary summary) {
        if (row == null || row.length == 0 || mViewModel.defaultLocation == null) {
            return null;
        }

        String sku = "";
        String productName = "";
        String barcode = "";
        String muName = "";
        String alternativeMuName = "";
        double muAlternativeFactor = 1d;
        String categoryName = "";
        String counted = "";
        double bookValue = 0d;
        String price = "";
        String initialLocationName = "";
        String customLocationName = "";
        List<CustomFieldValue> customFieldValues = new ArrayList<>();

        for (MappedColumn mappedColumn : mappedColumns) {
            // Mapped columns beyond the end of a short row are ignored, leaving that field at its
            // default shown above.
            if (mappedColumn.columnIndex >= row.length) {
                continue;
            }
            String value = row[mappedColumn.columnIndex] == null ? "" : row[mappedColumn.columnIndex].trim();
            String fieldId = mappedColumn.fieldId;

            // When two columns map to the same system field, the later column's value wins, except
            // for the initial location, where an empty later value does not overwrite.
            if (mappedColumn.type == ImportFieldType.SYSTEM) {
                if ("sys_field_1_sku".equals(fieldId)) {
                    sku = value;
                } else if ("sys_field_2_product_name".equals(fieldId)) {
                    productName = value;
                } else if ("sys_field_3_barcode".equals(fieldId)) {
                    barcode = value;
                } else if ("sys_field_4_uom".equals(fieldId)) {
                    muName = value;
                } else if ("sys_field_7_category".equals(fieldId)) {
                    categoryName = value;
                } else if ("sys_field_8_book_quantity".equals(fieldId)) {
                    // The book quantity is read only for inventories whose type is 2; otherwise it
                    // stays 0.
                    if (selectedNomInventory.getType() == 2) {
                        if (Functions.isNumeric(value)) {
                            try {
                                bookValue = NumberFormatter.parseDoubleLocale(value);
                            } catch (Exception e) {
                                ExceptionHelper.logException(e);
                            }
                        }
                    }
                } else if ("sys_field_24_initial_price".equals(fieldId)) {
                    price = value;
                } else if ("sys_field_9_batch_uom".equals(fieldId)) {
                    alternativeMuName = value;
                } else if ("sys_field_10_factor".equals(fieldId)) {
                    // A blank or non-numeric factor resets the factor to 1; the continue only
                    // moves on to the next mapped column.
                    if (!Functions.isNumeric(value)) {
                        // A non-numeric factor falls back to the default factor
                        muAlternativeFactor = 1d;
                        continue;
                    }
                    try {
                        muAlternativeFactor = NumberFormatter.parseDoubleLocale(value);
                    } catch (Exception e) {
                        ExceptionHelper.logException(e);
                    }
                } else if ("sys_field_22_initial_stock".equals(fieldId)) {
                    String countedValue = value.trim();
                    // A non-numeric stock value becomes empty, which later means no initial stock
                    // transaction is written.
                    counted = Functions.isNumeric(countedValue) ? countedValue : "";
                } else if ("sys_field_23_initial_location".equals(fieldId)) {
                    String trimmedLocationName = value.trim();
                    if (!trimmedLocationName.isEmpty()) {
                        initialLocationName = trimmedLocationName;
                    }
                }
            } else if (mappedColumn.type == ImportFieldType.PRODUCT_CUSTOM) {
                if (mappedColumn.customField != null) {
                    // Every mapped custom value is kept, blanks included;
                    // addCustomFieldsForProduct drops the blank ones later.
                    customFieldValues.add(new CustomFieldValue(mappedColumn.customField, value));
                    // A non-empty value of a custom field with type id 1007 becomes the fallback
                    // location name, used only when no initial location column gave a name.
                    if (mappedColumn.customField.getIdType() == 1007) {
                        String trimmedLocationName = value.trim();
                        if (!trimmedLocationName.isEmpty()) {
                            customLocationName = trimmedLocationName;
                        }
                    }
                }
            }
        }

        // A row with no SKU takes the stored last SKU for the inventory and then advances that
        // counter, so each such row gets the next stored value. isMaster is true when the
        // inventory has no Fb id.
        if (sku == null || sku.isEmpty()) {
            boolean isMaster = selectedNomInventory.getIdNomInventoryFb() == null
                    || selectedNomInventory.getIdNomInventoryFb().isEmpty();
            sku = SharedPreferencesHelper.getLastSKUForInventory(activity, selectedNomInventory.getIdNomInventory(), isMaster);
            SharedPreferencesHelper.incrementSKUForInventory(activity, selectedNomInventory.getIdNomInventory());
        }

        // Each of these may insert a new record and bump the summary; an empty name yields null,
        // and the product is then left without that reference.
        NomMu nomMu = getOrCreateMu(mViewModel, selectedNomInventory, muName, summary);
        NomMu nomAlternativeMu = getOrCreateMu(mViewModel, selectedNomInventory, alternativeMuName, summary);
        NomCategories nomCategory = getOrCreateCategory(mViewModel, selectedNomInventory, categoryName, summary);
        Ids transactionLocationIds = resolveTransactionLocationIds(
                mViewModel,
                selectedNomInventory,
                initialLocationName,
                customLocationName,
                summary
        );

        // The location's local id narrows from long to int; a missing or non-positive id falls
        // back to the default location.
        int finalLocationId = transactionLocationIds.getLocalId() == null
                ? mViewModel.defaultLocation.getIdNomLocation()
                : (int) transactionLocationIds.getLocalId().longValue();
        if (finalLocationId <= 0) {
            finalLocationId = mViewModel.defaultLocation.getIdNomLocation();
        }
        // An empty Fb id also falls back to the default location's, and a null result becomes ""
        // so later writes never see null.
        String finalLocationFb = transactionLocationIds.getRemoteId();
        if (finalLocationFb == null || finalLocationFb.isEmpty()) {
            finalLocationFb = mViewModel.defaultLocation.getIdNomLocationFb();
        }
        if (finalLocationFb == null) {
            finalLocationFb = "";
        }

        NomProducts nomProduct = new NomProducts();
        nomProduct.setIdInventory(selectedNomInventory.getIdNomInventory());
        nomProduct.setIdInventoryFb(selectedNomInventory.getIdNomInventoryFb());
        nomProduct.setSku(sku);
        // The barcode column is stored through setNumericSKU.
        nomProduct.setNumericSKU(barcode);
        nomProduct.setShortName(productName);
        nomProduct.setBookValue(bookValue);
        nomProduct.setMuAlternativeFactor(muAlternativeFactor);
        // Added and modified share one timestamp taken at parse time, not at write time.
        String dateTime = Functions.getDateTime();
        nomProduct.setAdded(dateTime);
        nomProduct.setModified(dateTime);
        if (nomMu != null) {
            nomProduct.setIdMU(nomMu.getIdNomMu());
            nomProduct.setIdMUFb(nomMu.getIdNomMuFb() == null ? "" : nomMu.getIdNomMuFb());
        }
        if (nomAlternativeMu != null) {
            nomProduct.setIdAlternativeMU(nomAlternativeMu.getIdNomMu());
            nomProduct.setIdAlternativeMUFb(nomAlternativeMu.getIdNomMuFb() == null ? "" : nomAlternativeMu.getIdNomMuFb());
        }
        if (nomCategory != null) {
            nomProduct.setIdCategory(nomCategory.getIdNomCategory());
            nomProduct.setIdCategoryFb(nomCategory.getIdNomCategoryFb() == null ? "" : nomCategory.getIdNomCategoryFb());
        }

        PreparedRow preparedRow = new PreparedRow();
        preparedRow.product = nomProduct;
        preparedRow.counted = counted;
        preparedRow.price = price;
        preparedRow.locationId = finalLocationId;
        preparedRow.locationFb = finalLocationFb;
        preparedRow.customFieldValues = customFieldValues;
        return preparedRow;
    }

    /**
     * Tries the whole batch in one bulk write. If that throws, each row is re-sent as a one-row
     * batch, and a row that fails on its own is counted as skipped. Summary counters are only
     * updated by flushBatchBulk calls that complete.
     */
    private void flushBatchWithFallback(ImportsViewModel mViewModel,
                                        NomInventories selectedNomInventory,
                                        List<PreparedRow> batchRows,
                                        ImportProductsSummary summary) {
        try {
            flushBatchBulk(mViewModel, selectedNomInventory, batchRows, summary);
        } catch (Exception bulkException) {
            ExceptionHelper.logException(bulkException);
            for (PreparedRow preparedRow : batchRows) {
                try {
                    flushBatchBulk(mViewModel, selectedNomInventory, Collections.singletonList(preparedRow), summary);
                } catch (Exception singleRowException) {
                    ExceptionHelper.logException(singleRowException);
                    summary.incrementRowsSkipped();
                }
            }
        }
    }

    /**
     * Inserts the products, then builds child records from the ids returned by position. Index i
     * of insertedProductIds is assumed to belong to batchRows[i]; a missing or non-positive id
     * skips that row's children. Counters are added only at the end, so an exception in any insert
     * leaves the summary untouched for this batch.
     */
    private void flushBatchBulk(ImportsViewModel mViewModel,
                                NomInventories selectedNomInventory,
                                List<PreparedRow> batchRows,
                                ImportProductsSummary summary) {
        if (batchRows == null || batchRows.isEmpty()) {
            return;
        }

        List<NomProducts> productsToInsert = new ArrayList<>(batchRows.size());
        for (PreparedRow preparedRow : batchRows) {
            if (preparedRow.insertedIds == null) {
                productsToInsert.add(preparedRow.product);
            }
        }

        List<Ids> newProductIds = productsToInsert.isEmpty()
                ? Collections.<Ids>emptyList()
                : mViewModel.insertOrUpdateProductsInBatchLocal(productsToInsert).blockingGet();
        // Rows whose product was already stored by an earlier attempt reuse the ids kept then.
        List<Ids> insertedProductIds = new ArrayList<>(batchRows.size());
        int newIndex = 0;
        for (PreparedRow preparedRow : batchRows) {
            if (preparedRow.insertedIds == null) {
                Ids newIds = getSafeIdsAt(newProductIds, newIndex++);
                if (toLocalId(newIds) > 0) {
                    preparedRow.insertedIds = newIds;
                }
                insertedProductIds.add(newIds);
            } else {
                insertedProductIds.add(preparedRow.insertedIds);
            }
        }

        List<DOperationsHistory> importHistoryItems = new ArrayList<>();
        List<String> transactionPrices = new ArrayList<>();
        List<LProductField> lProductFieldsToInsert = new ArrayList<>();
        int insertedProducts = 0;
        int skippedRows = 0;

        for (int i = 0; i < batchRows.size(); i++) {
            PreparedRow preparedRow = batchRows.get(i);
            // getSafeIdsAt turns a short, null or out-of-range result into Ids(0, ""), which the
            // check below treats as a skipped row.
            Ids productIds = getSafeIdsAt(insertedProductIds, i);
            int localProductId = toLocalId(productIds);
            if (localProductId <= 0) {
                skippedRows++;
                continue;
            }

            insertedProducts++;
            String productFbId = nonNull(productIds.getRemoteId());

            // Only an empty string or the literal "0" suppresses the transaction. For example, "5"
            // writes a transaction with quantity 5.0, "0" writes none, and "0.0" writes one with
            // quantity 0.
            if (shouldInsertInitialStockTransaction(preparedRow.counted)) {
                double countedDouble;
                try {
                    countedDouble = NumberFormatter.parseDoubleLocale(preparedRow.counted);
                } catch (Exception e) {
                    ExceptionHelper.logException(e);
                    // A stock value that passed isNumeric but fails locale parsing still gets a
                    // transaction, with quantity 0 and the raw text kept.
                    countedDouble = 0;
                }

                String dateTime = Functions.getDateTime();
                DOperationsHistory importHistoryItem = new DOperationsHistory(
                        preparedRow.counted,
                        1.0,
                        countedDouble,
                        dateTime,
                        dateTime,
                        1,
                        1,
                        lastUser,
                        localProductId,
                        preparedRow.locationId,
                        productFbId,
                        nonNull(preparedRow.locationFb)
                );

                importHistoryItems.add(importHistoryItem);
                // transactionPrices grows in step with importHistoryItems, so index i of both
                // lists refers to the same row; the price lookup below depends on that.
                transactionPrices.add(nonNull(preparedRow.price));
            }

            addCustomFieldsForProduct(lProductFieldsToInsert, preparedRow.customFieldValues, localProductId, productFbId);
        }

        List<Ids> insertedImportHistoryIds = Collections.emptyList();
        if (!importHistoryItems.isEmpty()) {
            // Skipping the call for an empty list leaves insertedImportHistoryIds empty, so no
            // stock transactions are counted.
            insertedImportHistoryIds = mViewModel.insertOrUpdateTransactionsInBatchLocal(importHistoryItems).blockingGet();
        }

        // Price fields are written only when the inventory has a price field with a positive id
        // and the batch produced at least one transaction.
        if (!importHistoryItems.isEmpty() && mViewModel.priceField != null && mViewModel.priceField.getId() > 0) {
            List<LOperationField> lOperationFieldsToInsert = new ArrayList<>();
            for (int i = 0; i < importHistoryItems.size(); i++) {
                String priceValue = transactionPrices.get(i);
                // Rows with no price text get no price field, but their transaction is still
                // written.
                if (priceValue.isEmpty()) {
                    continue;
                }
                // Transaction ids are paired with prices by position, just as product ids are
                // paired with rows above.
                Ids transactionIds = getSafeIdsAt(insertedImportHistoryIds, i);
                int transactionLocalId = toLocalId(transactionIds);
                if (transactionLocalId > 0) {
                    lOperationFieldsToInsert.add(new LOperationField(
                            transactionLocalId,
                            nonNull(transactionIds.getRemoteId()),
                            mViewModel.priceField.getId(),
                            nonNull(mViewModel.priceField.getIdNomOperationFieldFb()),
                            priceValue
                    ));
                }
            }
            if (!lOperationFieldsToInsert.isEmpty()) {
                mViewModel.insertOrUpdateLOperationFieldsInBatchLocal(lOperationFieldsToInsert).blockingGet();
            }
        }

        if (!lProductFieldsToInsert.isEmpty()) {
            List<Ids> productFieldIds = mViewModel.insertOrUpdateLProductFieldsInBatchLocal(lProductFieldsToInsert).blockingGet();
            // Only custom field rows that came back with a positive local id are counted as added.
            for (Ids productFieldId : productFieldIds) {
                if (toLocalId(productFieldId) > 0) {
                    summary.incrementCustomFieldsAdded();
                }
            }
        }

        // Counters are applied one increment at a time because the summary is updated only through
        // its increment methods.
        for (int i = 0; i < insertedProducts; i++) {
            summary.incrementProductsCreated();
        }
        for (int i = 0; i < skippedRows; i++) {
            summary.incrementRowsSkipped();
        }
        for (Ids importHistoryId : insertedImportHistoryIds) {
            if (toLocalId(importHistoryId) > 0) {
                summary.incrementStockTransactions();
            }
        }
    }

    /**
     * Appends one LProductField per custom value whose normalized form is non-blank, all tied to
     * the given product ids.
     */
    private void addCustomFieldsForProduct(List<LProductField> targetList,
                                           List<CustomFieldValue> customFieldValues,
                                           int productLocalId,
                                           String productFbId) {
        if (customFieldValues == null || customFieldValues.isEmpty()) {
            return;
        }
        for (CustomFieldValue customFieldValue : customFieldValues) {
            if (customFieldValue == null || customFieldValue.field == null) {
                continue;
            }
            String normalizedValue = normalizeCustomFieldValue(customFieldValue.field, customFieldValue.value);
            if (normalizedValue.trim().isEmpty()) {
                continue;
            }
            targetList.add(new LProductField(
                    productLocalId,
                    productFbId,
                    customFieldValue.field.getId(),
                    nonNull(customFieldValue.field.getIdNomFieldFb()),
                    normalizedValue
            ));
        }
    }

    /**
     * Maps boolean-like custom field types to "1" or "0" and passes other values through
     * unchanged. For type 1006, "Yes", "available", "TRUE" or "1" give "1", and any other
     * non-blank text gives "0". For type 3002, only "production" or "1" give "1". Blank input
     * always returns "".
     */
    private String normalizeCustomFieldValue(NomFields customField, String rawValue) {
        String safeValue = nonNull(rawValue);
        String trimmed = safeValue.trim();
        if (trimmed.isEmpty()) {
            return "";
        }

        if (customField.getIdType() == 1006) {
            // Lower-casing uses Locale.US so matching does not change with the device locale.
            String lower = trimmed.toLowerCase(Locale.US);
            if (lower.equals("yes") || lower.equals("available") || lower.equals("true") || lower.equals("1")) {
                return "1";
            }
            return "0";
        }

        if (customField.getIdType() == 3002) {
            String lower = trimmed.toLowerCase(Locale.US);
            if (lower.equals("production") || lower.equals("1")) {
                return "1";
            }
            return "0";
        }

        // Other types get the untrimmed value; parseRow has already trimmed it.
        return safeValue;
    }

    /**
     * Looks up a unit by trimmed name and inserts a new one when none is found. It returns null
     * for a blank name or when the insert returns no positive local id, and counts a unit as
     * created only when the insert succeeds.
     */
    private NomMu getOrCreateMu(ImportsViewModel mViewModel,
                                NomInventories selectedNomInventory,
                                String muName,
                                ImportProductsSummary summary) {
        String trimmed = nonNull(muName).trim();
        if (trimmed.isEmpty()) {
            return null;
        }
        NomMu existingMu = mViewModel.getMuByName(trimmed);
        if (existingMu != null) {
            return existingMu;
        }

        NomMu createdMu = new NomMu(trimmed, selectedNomInventory.getIdNomInventory(), selectedNomInventory.getIdNomInventoryFb());
        // Blocks until the unit is stored; the returned ids are written back onto createdMu so the
        // product can reference them.
        Ids muIds = mViewModel.insertOrUpdateMu(createdMu, selectedNomInventory.getIdNomInventoryFb()).blockingGet();
        if (muIds.getLocalId() == null || muIds.getLocalId() <= 0L) {
            return null;
        }
        createdMu.setIdNomMu(muIds.getLocalId().intValue());
        createdMu.setIdNomMuFb(nonNull(muIds.getRemoteId()));
        summary.incrementUnitsCreated();
        return createdMu;
    }

    /**
     * Same lookup-or-insert rule as getOrCreateMu, applied to categories and counted as
     * categoriesCreated.
     */
    private NomCategories getOrCreateCategory(ImportsViewModel mViewModel,
                                              NomInventories selectedNomInventory,
                                              String categoryName,
                                              ImportProductsSummary summary) {
        String trimmed = nonNull(categoryName).trim();
        if (trimmed.isEmpty()) {
            return null;
        }
        NomCategories existingCategory = mViewModel.getCategoryByName(trimmed);
        if (existingCategory != null) {
            return existingCategory;
        }

        NomCategories createdCategory = new NomCategories(trimmed, selectedNomInventory.getIdNomInventory(), selectedNomInventory.getIdNomInventoryFb());
        Ids categoryIds = mViewModel.insertOrUpdateCategory(createdCategory, selectedNomInventory.getIdNomInventoryFb()).blockingGet();
        if (categoryIds.getLocalId() == null || categoryIds.getLocalId() <= 0L) {
            return null;
        }
        createdCategory.setIdNomCategory(categoryIds.getLocalId().intValue());
        createdCategory.setIdNomCategoryFb(nonNull(categoryIds.getRemoteId()));
        summary.incrementCategoriesCreated();
        return createdCategory;
    }

    /**
     * Returns the ids of the default location unless a row names another one: the initial location
     * name is used first, then the type-1007 custom value. A location that cannot be resolved or
     * created also falls back to the default. With no default location, it returns Ids(0, "").
     */
    private Ids resolveTransactionLocationIds(ImportsViewModel mViewModel,
                                              NomInventories selectedNomInventory,
                                              String initialLocationName,
                                              String customLocationName,
                                              ImportProductsSummary summary) {
        if (mViewModel.defaultLocation == null) {
            return new Ids(0L, "");
        }

        Ids locationIds = new Ids(
                (long) mViewModel.defaultLocation.getIdNomLocation(),
                nonNull(mViewModel.defaultLocation.getIdNomLocationFb())
        );

        String locationNameToApply = normalizeLocationName(initialLocationName);
        if (locationNameToApply.isEmpty()) {
            locationNameToApply = normalizeLocationName(customLocationName);
        }
        if (locationNameToApply.isEmpty()) {
            return locationIds;
        }

        NomLocations location = getOrCreateLocation(mViewModel, selectedNomInventory, locationNameToApply, summary);
        if (location == null || location.getIdNomLocation() <= 0) {
            return locationIds;
        }

        // The local id is widened to long here and narrowed back to int in parseRow.
        return new Ids((long) location.getIdNomLocation(), nonNull(location.getIdNomLocationFb()));
    }

    /**
     * Returns a cached location by exact trimmed name or creates one and caches it. The lookup is
     * case-sensitive, so "Shelf A" and "shelf a" become two locations.
     */
    private NomLocations getOrCreateLocation(ImportsViewModel mViewModel,
                                             NomInventories selectedNomInventory,
                                             String locationName,
                                             ImportProductsSummary summary) {
        String trimmedLocationName = normalizeLocationName(locationName);
        if (trimmedLocationName.isEmpty()) {
            return null;
        }

        if (mViewModel.locationNameToLocationMap.containsKey(trimmedLocationName)) {
            return mViewModel.locationNameToLocationMap.get(trimmedLocationName);
        }

        NomLocations locationToCreate = new NomLocations(
                trimmedLocationName,
                selectedNomInventory.getIdNomInventory(),
                selectedNomInventory.getIdNomInventoryFb()
        );
        // Create locations one-by-one to populate mViewModel.locationNameToLocationMap incrementally.
        // This avoids duplicate location records when consecutive parsed rows contain the same name.
        List<Ids> locationIdsList = mViewModel.insertOrUpdateLocationsInBatchLocal(
                Collections.singletonList(locationToCreate)
        ).blockingGet();
        // An empty result or a non-positive local id returns null, and the caller falls back to
        // the default location.
        if (locationIdsList.isEmpty()
                || locationIdsList.get(0).getLocalId() == null
                || locationIdsList.get(0).getLocalId() <= 0L) {
            return null;
        }

        Ids locationIds = locationIdsList.get(0);
        locationToCreate.setIdNomLocation(locationIds.getLocalId().intValue());
        locationToCreate.setIdNomLocationFb(nonNull(locationIds.getRemoteId()));
        // Caching the new location lets later rows with the same name reuse it instead of
        // inserting it again.
        mViewModel.locationNameToLocationMap.put(trimmedLocationName, locationToCreate);
        summary.incrementLocationsCreated();
        return locationToCreate;
    }

    /**
     * Maps each non-empty spinner selection to the CSV column at the same position, so selection i
     * reads column i. A null type is treated as SYSTEM, and custom selections whose field cannot
     * be found are dropped entirely.
     */
    private List<MappedColumn> buildMappedColumns(ArrayList<ImportFieldSelection> spinnerSelectionArray,
                                                  ImportsViewModel mViewModel) {
        List<MappedColumn> mappedColumns = new ArrayList<>();
        for (int spinnerIndex = 0; spinnerIndex < spinnerSelectionArray.size(); spinnerIndex++) {
            ImportFieldSelection selection = spinnerSelectionArray.get(spinnerIndex);
            if (selection == null || selection.isEmpty()) {
                continue;
            }
            String fieldId = selection.getFieldId();
            if (fieldId == null || fieldId.isEmpty()) {
                continue;
            }
            MappedColumn mappedColumn = new MappedColumn();
            mappedColumn.columnIndex = spinnerIndex;
            mappedColumn.fieldId = fieldId;
            mappedColumn.type = selection.getType() == null ? ImportFieldType.SYSTEM : selection.getType();
            if (mappedColumn.type == ImportFieldType.PRODUCT_CUSTOM) {
                NomFields nomField = mViewModel.getNomFieldById(fieldId);
                if (nomField == null) {
                    continue;
                }
                mappedColumn.customField = nomField;
            }
            mappedColumns.add(mappedColumn);
        }
        return mappedColumns;
    }

    /**
     * Reads up to SAMPLE_BYTES from the start, rewinds to the mark, and derives the charset and
     * separator from that sample.
     */
    private CsvConfig detectCsvConfig(BufferedInputStream bufferedInputStream) throws Exception {
        bufferedInputStream.mark(SAMPLE_BYTES);

        byte[] sampleBuffer = new byte[SAMPLE_BYTES];
        // A single read may return fewer bytes than requested; -1 on an empty stream is clamped to
        // 0, giving an empty sample.
        int bytesRead = bufferedInputStream.read(sampleBuffer);
        if (bytesRead < 0) {
            bytesRead = 0;
        }
        // The rewind is valid because at most SAMPLE_BYTES were read, which is the mark limit set
        // above.
        bufferedInputStream.reset();

        Charset detectedCharset = detectCharset(sampleBuffer, bytesRead);
        String sampleText = new String(sampleBuffer, 0, bytesRead, detectedCharset);
        // A leading byte-order mark is removed so it does not become part of the first sample
        // line.
        if (!sampleText.isEmpty() && sampleText.charAt(0) == '\uFEFF') {
            sampleText = sampleText.substring(1);
        }

        // The split limit of SAMPLE_LINES + 1 keeps at most ten whole lines, with the rest of the
        // sample in the last element, which is then cut off. The last kept line may still be cut
        // mid-row at the sample boundary.
        String[] lines = sampleText.split("\\r?\\n", SAMPLE_LINES + 1);
        List<String> sampleLines = Arrays.asList(lines).subList(0, Math.min(SAMPLE_LINES, lines.length));
        char separator = ImportCsvHelper.detectSeparator(sampleLines);
        return new CsvConfig(detectedCharset, separator);
    }

    /**
     * Falls back to UTF-8 when the detector reports nothing, which includes an empty sample, or
     * reports a name Charset.forName rejects.
     */
    private Charset detectCharset(byte[] sampleBuffer, int bytesRead) {
        UniversalDetector detector = new UniversalDetector(null);
        detector.handleData(sampleBuffer, 0, bytesRead);
        detector.dataEnd();
        String detectedCharset = detector.getDetectedCharset();
        // Resetting the detector clears its internal state after the result has been read.
        detector.reset();
        if (detectedCharset == null || detectedCharset.isEmpty()) {
            return StandardCharsets.UTF_8;
        }
        try {
            return Charset.forName(detectedCharset);
        } catch (Exception e) {
            return StandardCharsets.UTF_8;
        }
    }

    /**
     * Trims every cell and turns null cells into "". A null row becomes a zero-length array, which
     * isRowEmpty treats as empty.
     */
    private String[] normalizeRow(String[] row) {
        if (row == null) {
            return new String[0];
        }
        String[] normalized = new String[row.length];
        for (int i = 0; i < row.length; i++) {
            String value = row[i] == null ? "" : row[i].trim();
            // The BOM is checked after trim because String.trim does not remove U+FEFF; it
            // survives decoding as the first character of the first cell.
            if (i == 0 && value.startsWith("\uFEFF")) {
                value = value.substring(1);
            }
            normalized[i] = value;
        }
        return normalized;
    }

    /**
     * True when every cell is null or blank, including for a zero-length row.
     */
    private boolean isRowEmpty(String[] row) {
        for (String value : row) {
            if (value != null && !value.trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private boolean shouldInsertInitialStockTransaction(String counted) {
        return counted != null
                && !counted.isEmpty()
                && !"0".equals(counted);
    }

    /**
     * A null listener is allowed; progress is simply not reported.
     */
    private void notifyProgress(ImportProgressListener progressListener, int processedRows, int totalRows) {
        if (progressListener == null) {
            return;
        }
        progressListener.onProgress(processedRows, totalRows);
    }

    /**
     * Returns Ids(0, "") instead of failing when the result list is null, too short or holds a
     * null entry at the index.
     */
    private Ids getSafeIdsAt(List<Ids> ids, int index) {
        if (ids == null || index < 0 || index >= ids.size() || ids.get(index) == null) {
            return new Ids(0L, "");
        }
        return ids.get(index);
    }

    /**
     * A missing id maps to 0, which every caller treats as not inserted.
     */
    private int toLocalId(Ids ids) {
        return ids == null || ids.getLocalId() == null ? 0 : ids.getLocalId().intValue();
    }

    private String nonNull(String value) {
        return value == null ? "" : value;
    }

    private static String normalizeLocationName(String locationName) {
        if (locationName == null) {
            return "";
        }
        return locationName.trim();
    }

    /**
     * Accepts any MIME type containing "csv", "comma-separated-values" or "text/plain", ignoring
     * case. For example, "text/csv" and "text/plain; charset=utf-8" pass, while null or
     * "application/vnd.ms-excel" fail.
     */
    private boolean isCsvCompatibleMimeType(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        String lower = mimeType.toLowerCase(Locale.US);
        return lower.contains("csv")
                || lower.contains("comma-separated-values")
                || lower.contains("text/plain");
    }

    /**
     * One mapped CSV column; customField is set only for PRODUCT_CUSTOM columns whose field was
     * found.
     */
    private static final class MappedColumn {
        private int columnIndex;
        private String fieldId;
        private ImportFieldType type;
        private NomFields customField;
    }

    /**
     * Charset and separator detected from the file sample and passed to the CSVReader.
     */
    private static final class CsvConfig {
        private final Charset charset;
        private final char separator;

        private CsvConfig(Charset charset, char separator) {
            this.charset = charset;
            this.separator = separator;
        }
    }

    /**
     * A custom field paired with the raw trimmed cell text, normalized only when child records are
     * built.
     */
    private static final class CustomFieldValue {
        private final NomFields field;
        private final String value;

        private CustomFieldValue(NomFields field, String value) {
            this.field = field;
            this.value = value;
        }
    }

    /**
     * A parsed row waiting for a bulk write. The product has no ids yet, and the transaction,
     * price and custom values are written only after the product insert returns its ids.
     */
    private static final class PreparedRow {
        private NomProducts product;
        private String counted;
        private String price;
        private int locationId;
        private String locationFb;
        private List<CustomFieldValue> customFieldValues;
        private Ids insertedIds;
    }

    /**
     * Immutable outcome of one import. processedRows includes skipped and failed rows but not a
     * dropped header row or blank rows.
     */
    public static final class HighVolumeImportResult {
        private final int processedRows;
        private final boolean importLimitExceeded;
        private final ImportProductsSummary summary;

        HighVolumeImportResult(int processedRows, boolean importLimitExceeded, ImportProductsSummary summary) {
            this.processedRows = processedRows;
            this.importLimitExceeded = importLimitExceeded;
            this.summary = summary;
        }

        public int getProcessedRows() {
            return processedRows;
        }

        public boolean isImportLimitExceeded() {
            return importLimitExceeded;
        }

        public ImportProductsSummary getSummary() {
            return summary;
        }
    }
}
