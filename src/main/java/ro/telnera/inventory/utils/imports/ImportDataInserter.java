/*
 * Turns parsed spreadsheet rows into products of one inventory, creating any units, categories and
 * locations the rows name, recording stock transactions and custom field values, and counting each
 * outcome in an ImportProductsSummary. insertDataIntoDatabaseWithSummary reads the column mapping,
 * runs reference loading (and, in replace mode, the product deletion) before any row, then hands
 * every row to insertOneRow inside one Room transaction opened on subscribe. Rows share state
 * through the view model: the location name map, the SKU and barcode product maps, the stock value
 * map, defaultLocation and priceField. Each row therefore depends on the reference loads having
 * finished, and it updates the caches that later rows read.
 */
package ro.telnera.inventory.utils.imports;

import android.util.Log;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.NomCategories;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomMu;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.exceptions.ExceptionImportNotAllowed;
import ro.telnera.inventory.data.model.others.ImportFieldSelection;
import ro.telnera.inventory.data.model.others.ImportFieldType;
import ro.telnera.inventory.data.model.others.ImportSelectedFields;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.imports.ImportsViewModel;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.NumberFormatter;

class ImportDataInserter {
    // How existing products are matched when updating: by SKU or by barcode
    private static final int SKU = 5001;
    private static final int BARCODE = 5002;

    /**
     * Supplies strings, shared preferences, the Room database and the selected inventory to the
     * row code.
     */
    private final BaseActivity activity;
    /**
     * Read once at construction and written as the user on every stock transaction this instance
     * creates.
     */
    private final String lastUser;

    ImportDataInserter(BaseActivity activity) {
        this.activity = activity;
        this.lastUser = Functions.getUsername(activity);
    }

    /**
     * Runs the same import as insertDataIntoDatabaseWithSummary and drops the summary, so callers
     * see only completion or failure.
     */
    public Completable insertDataIntoDatabase(ImportsViewModel mViewModel, NomInventories selectedNomInventory, int whatToImport, ArrayList<ImportFieldSelection> spinnerSelectionArray, List<String[]> allRows, ImportProgressListener progressListener) {
        return insertDataIntoDatabaseWithSummary(mViewModel, selectedNomInventory, whatToImport, spinnerSelectionArray, allRows, progressListener)
                .ignoreElement();
    }

    // whatToImport: 123 deletes all products of the inventory before importing, 124 updates existing products
    public Single<ImportProductsSummary> insertDataIntoDatabaseWithSummary(ImportsViewModel mViewModel, NomInventories selectedNomInventory, int whatToImport, ArrayList<ImportFieldSelection> spinnerSelectionArray, List<String[]> allRows, ImportProgressListener progressListener) {
        // Turns the column mapping into flags; in update mode these flags decide which product
        // properties a row may overwrite. Book quantity and initial price share one flag; a row
        // writes bookValue only when its book quantity column is mapped.
        ImportSelectedFields importSelectedFields = new ImportSelectedFields();
        boolean hasQuantityInSelected = false;
        boolean hasFinalQuantitySelected = false;
        for (int i = 0; i < spinnerSelectionArray.size(); i++) {
            ImportFieldSelection selected = spinnerSelectionArray.get(i);
            if (selected != null && !selected.isEmpty()) {
                String fieldId = selected.getFieldId();
                if ("sys_field_1_sku".equals(fieldId)) {
                    importSelectedFields.setSkuSelected(true);
                } else if ("sys_field_2_product_name".equals(fieldId)) {
                    importSelectedFields.setNameSelected(true);
                } else if ("sys_field_3_barcode".equals(fieldId)) {
                    importSelectedFields.setBarcodeSelected(true);
                } else if ("sys_field_4_uom".equals(fieldId)) {
                    importSelectedFields.setMuSelected(true);
                } else if ("sys_field_7_category".equals(fieldId)) {
                    importSelectedFields.setCategorySelected(true);
                } else if ("sys_field_8_book_quantity".equals(fieldId) || "sys_field_24_initial_price".equals(fieldId)) {
                    importSelectedFields.setBookValueOrPriceSelected(true);
                } else if ("sys_field_9_batch_uom".equals(fieldId)) {
                    importSelectedFields.setMuAltSelected(true);
                } else if ("sys_field_10_factor".equals(fieldId)) {
                    importSelectedFields.setFactorSelected(true);
                }
                // The quantity columns are tracked apart from the flags because only
                // allowBatchInsert needs them.
                if ("sys_field_25_quantity_in".equals(fieldId)) {
                    hasQuantityInSelected = true;
                }
                if ("sys_field_26_final_quantity".equals(fieldId)) {
                    hasFinalQuantitySelected = true;
                }
            }
        }
        // Batch mode needs an inventory with a non-empty remote id, update mode, and a quantity-in
        // or final-quantity column. In batch mode rows run strictly one after another and each
        // row's writes run in sequence, so every row sees the stock and product caches left by
        // earlier rows.
        boolean allowBatchInsert = selectedNomInventory != null
                && selectedNomInventory.getIdNomInventoryFb() != null
                && selectedNomInventory.getIdNomInventoryFb().length() > 0
                && whatToImport == 124
                && (hasQuantityInSelected || hasFinalQuantitySelected);

        // The zipper below returns true and ignores these lists; only the completion of the loads
        // matters to the import.
        Single<List<NomLocations>> locationsSingle = mViewModel.getDefaultLocationByInventory(selectedNomInventory.getIdNomInventory());
        Single<List<NomOperationFields>> nomOperationFieldsSingle = mViewModel.getPriceFieldByInventory(selectedNomInventory.getIdNomInventory());

        // A fresh map per import, so names cached by an earlier import cannot resolve to locations
        // of another inventory. The locations are read by a Single that runs on the subscribing
        // thread, which holds the transaction; a Room Flowable would carry the rows onto Room's own
        // threads, whose writes would wait for that transaction forever.
        mViewModel.locationNameToLocationMap = new HashMap<>();
        Completable allReferencesSingle = Single.zip(
                locationsSingle,
                nomOperationFieldsSingle,
                activity.app.getRoomDb().nomLocationsDao().getAllByIdInventorySingle(selectedNomInventory.getIdNomInventory())
                        .map(allLocations -> {
                            // Keys are trimmed names, so " Shelf A" and "Shelf A" share an entry;
                            // lookups stay case-sensitive, and a blank name is never cached.
                            for (NomLocations location : allLocations) {
                                String locationName = normalizeLocationName(location.getName());
                                if (!locationName.isEmpty()) {
                                    mViewModel.locationNameToLocationMap.put(locationName, location);
                                }
                            }
                            return allLocations;
                        })
                        .onErrorReturnItem(Collections.emptyList()),
                (defaultLocations, nomOperationFields, allReferenceLocations) -> true).ignoreElement();

        Completable deleteAllProductsAndLProductFields;
        // Replace mode removes the inventory's products first; every other mode uses a completable
        // that does nothing, so the merge below keeps the same shape.
        if (whatToImport == 123) {
            deleteAllProductsAndLProductFields = mViewModel.deleteAllProductsByInventory(selectedNomInventory.getIdNomInventory());
        } else {
            deleteAllProductsAndLProductFields = Completable.fromAction(() -> {
            });
        }

        Completable getAllNomProductRelatedLits;
        // Update mode also loads units, categories, products and stock values, again keeping only
        // completion. The stock map is cleared first so stock left by an earlier import is not
        // added to this one; when the map is null it stays null and stock tracking is skipped.
        if (whatToImport == 124) {
            Single<List<NomMu>> nomMuListSingle = mViewModel.getAllMu(selectedNomInventory.getIdNomInventory());
            Single<List<NomCategories>> nomCategoriesListSingle = mViewModel.getAllCategoriesByIdInventorySingle(selectedNomInventory.getIdNomInventory());
            Single<List<NomProducts>> nomProductsListSingle = mViewModel.getAllProductsByIdInventory(selectedNomInventory.getIdNomInventory());
            if (mViewModel.nomProductStockValueMap != null) {
                mViewModel.nomProductStockValueMap.clear();
            }
            getAllNomProductRelatedLits = Single.zip(
                    nomMuListSingle,
                    nomCategoriesListSingle,
                    nomProductsListSingle,
                    mViewModel.getStockValues(selectedNomInventory.getIdNomInventory()),
                    (nomMuList, nomCategoriesList, nomProductsList, stockValues) -> true).ignoreElement();
        } else {
            getAllNomProductRelatedLits = Completable.fromAction(() -> {
            });
        }

        // The summary starts from the full row count, and the counter is atomic because in
        // non-batch mode row completions can arrive out of order.
        int totalRows = allRows.size();
        ImportProductsSummary summary = new ImportProductsSummary(totalRows);
        AtomicInteger processedRows = new AtomicInteger(0);
        // Reports 0 of total before any row runs; every finished row then reports the new
        // processed count.
        notifyProgress(progressListener, 0, totalRows);

        // concatMapCompletable subscribes to a row only after the previous row completes, while
        // flatMapCompletable subscribes to all rows without waiting, so writes of different rows
        // can interleave.
        Observable<String[]> rowsObservable = Observable.fromIterable(allRows);
        Completable allProductsSingle = allowBatchInsert
                ? rowsObservable.concatMapCompletable(cells -> insertOneRow(mViewModel, selectedNomInventory, whatToImport, spinnerSelectionArray, importSelectedFields, true, cells, summary)
                .doOnComplete(() -> notifyProgress(progressListener, processedRows.incrementAndGet(), totalRows)))
                : rowsObservable.flatMapCompletable(cells -> insertOneRow(mViewModel, selectedNomInventory, whatToImport, spinnerSelectionArray, importSelectedFields, false, cells, summary)
                .doOnComplete(() -> notifyProgress(progressListener, processedRows.incrementAndGet(), totalRows)));

        // The three preparation steps run concurrently, and andThen holds every row until all of
        // them complete. The Room transaction begins when the chain is subscribed, and doOnEvent
        // fires on completion and on error alike, marking the transaction successful only on
        // completion and ending it. The summary is emitted only after the rows finish.
        return Completable.mergeArray(
                allReferencesSingle,
                deleteAllProductsAndLProductFields,
                getAllNomProductRelatedLits)
                .andThen(allProductsSingle)
                .doOnSubscribe(disposable -> activity.app.getRoomDb().beginTransaction())
                .doOnEvent(throwable -> {
                    if (throwable == null) {
                        activity.app.getRoomDb().setTransactionSuccessful();
                    }
                    activity.app.getRoomDb().endTransaction();
                })
                .andThen(Single.fromCallable(() -> summary));
    }

    /**
     * Parses one row by the column mapping, makes sure the units, categories and locations it
     * names exist, creates or matches its product, then writes stock transactions and custom field
     * values. Per-row write failures are logged and counted as skipped rows, but the
     * unique-identifier check fails the whole import. transactionalInsert makes each step of the
     * row run in sequence instead of concurrently.
     */
    private Completable insertOneRow(ImportsViewModel mViewModel, NomInventories selectedNomInventory, int whatToImport, ArrayList<ImportFieldSelection> spinnerSelectionArray, ImportSelectedFields importSelectedFields, boolean transactionalInsert, String[] singleLine, ImportProductsSummary summary) {
        // Wrapping the cells in toList defers the whole body until subscription, so
        // defaultLocation and the caches are read only after the reference loads have completed.
        return Observable.fromArray(singleLine).toList().flatMapCompletable(cells -> {
            // Custom field values and their definitions, both keyed by NomFields id; if two
            // columns map to the same field, the later column wins.
            HashMap<Integer, Object> customFieldsValue = new HashMap<>();
            HashMap<Integer, NomFields> customFieldsRef = new HashMap<>();

            String sku = "";
            String name = "";
            String barcode = "";
            String mu = "";
            String muAlt = "";
            String category = "";
            // Defaults used when a column is unmapped or not numeric: factor 1.0, book value 0.0,
            // and empty strings elsewhere.
            double factor = 1.0;
            double bookValue = 0.0;
            String price = "";
            String finalLocation = "";
            String quantityInStr = "";
            String finalQuantityStr = "";

            boolean isRowEmpty = true;
            boolean bookValueMapped = false;

            List<Completable> createLinkedData = new ArrayList<>();
            // Until a location-type custom field names another location, the row's stock goes to
            // the view model's default location.
            long defaultLocationId = mViewModel.defaultLocation.getId();
            String defaultLocationIdFb = mViewModel.defaultLocation.getIdNomLocationFb();
            Single<Ids> linkedLocationSingle = Single.fromCallable(() -> new Ids(defaultLocationId, defaultLocationIdFb));

            // Every cell counts toward non-emptiness, even one with no mapping. For a row ["", "",
            // "x"] with only two mapped columns the row is not empty, yet "x" is never used.
            for (int j = 0; j < cells.size(); j++) {
                String cellValue = cells.get(j);
                if (isRowEmpty && cellValue.length() > 0) {
                    isRowEmpty = false;
                }

                // Cells past the end of the mapping, and columns mapped to nothing, are ignored.
                if (spinnerSelectionArray.size() <= j) {
                    continue;
                }
                ImportFieldSelection selectedField = spinnerSelectionArray.get(j);
                if (selectedField == null || selectedField.isEmpty()) {
                    continue;
                }
                String idEntity = selectedField.getFieldId();
                if (idEntity == null || idEntity.isEmpty()) {
                    continue;
                }

                // Defaults to an already completed item, so columns that create nothing still add
                // a harmless entry to createLinkedData.
                Completable itemCompletable = Completable.complete();
                if ("sys_field_1_sku".equals(idEntity)) {
                    sku = cellValue;
                } else if ("sys_field_2_product_name".equals(idEntity)) {
                    name = cellValue;
                } else if ("sys_field_3_barcode".equals(idEntity)) {
                    barcode = cellValue;
                } else if ("sys_field_4_uom".equals(idEntity)) {
                    // Creates the unit only when the name is not yet known and counts it when a
                    // positive local id comes back; the product is built only after these
                    // creations complete.
                    if (cellValue.length() > 0 && mViewModel.getMuByName(cellValue) == null) {
                        itemCompletable = mViewModel.insertOrUpdateMu(new NomMu(cellValue, selectedNomInventory.getIdNomInventory(), selectedNomInventory.getIdNomInventoryFb()), selectedNomInventory.getIdNomInventoryFb())
                                .doOnSuccess(ids -> incrementIfInserted(ids, summary::incrementUnitsCreated))
                                .ignoreElement();
                    }
                    mu = cellValue;
                } else if ("sys_field_7_category".equals(idEntity)) {
                    if (cellValue.length() > 0 && mViewModel.getCategoryByName(cellValue) == null) {
                        itemCompletable = mViewModel.insertOrUpdateCategory(new NomCategories(cellValue, selectedNomInventory.getIdNomInventory(), selectedNomInventory.getIdNomInventoryFb()), selectedNomInventory.getIdNomInventoryFb())
                                .doOnSuccess(ids -> incrementIfInserted(ids, summary::incrementCategoriesCreated))
                                .ignoreElement();
                    }
                    category = cellValue;
                } else if ("sys_field_8_book_quantity".equals(idEntity)) {
                    bookValueMapped = true;
                    // The book quantity is only read for inventories of type 2
                    if (selectedNomInventory.getType() == 2) {
                        // A non-numeric cell sets bookValue to 0.0 instead of leaving the earlier
                        // value, and so does a parse failure, which is only logged.
                        if (Functions.isNumeric(cellValue)) {
                            try {
                                bookValue = NumberFormatter.parseDoubleLocale(cellValue);
                            } catch (Exception e) {
                                ExceptionHelper.logException(e);
                                bookValue = 0.0;
                            }
                        } else {
                            bookValue = 0.0;
                        }
                    }
                } else if ("sys_field_24_initial_price".equals(idEntity)) {
                    price = cellValue;
                } else if ("sys_field_9_batch_uom".equals(idEntity)) {
                    if (cellValue.length() > 0 && mViewModel.getMuByName(cellValue) == null) {
                        itemCompletable = mViewModel.insertOrUpdateMu(new NomMu(cellValue, selectedNomInventory.getIdNomInventory(), selectedNomInventory.getIdNomInventoryFb()), selectedNomInventory.getIdNomInventoryFb())
                                .doOnSuccess(ids -> incrementIfInserted(ids, summary::incrementUnitsCreated))
                                .ignoreElement();
                    }
                    muAlt = cellValue;
                } else if ("sys_field_10_factor".equals(idEntity)) {
                    // Any non-numeric factor falls back to 1.0.
                    if (Functions.isNumeric(cellValue)) {
                        factor = NumberFormatter.parseDoubleLocale(cellValue);
                    } else {
                        factor = 1.0;
                    }
                } else if ("sys_field_22_initial_stock".equals(idEntity)) {
                    // Initial stock is read only outside update mode and quantity in only in
                    // update mode; both fill quantityInStr, and a non-numeric value clears it so
                    // no transaction is made.
                    if (whatToImport != 124) {
                        quantityInStr = cellValue.trim();
                        if (!Functions.isNumeric(quantityInStr)) {
                            quantityInStr = "";
                        }
                    }
                } else if ("sys_field_23_initial_location".equals(idEntity)) {
                    // Both location columns fill finalLocation, and a blank cell never clears a
                    // location taken from an earlier column.
                    String location = cellValue.trim();
                    if (location.length() > 0) {
                        finalLocation = location;
                    }
                } else if ("sys_field_25_quantity_in".equals(idEntity)) {
                    if (whatToImport == 124) {
                        quantityInStr = cellValue.trim();
                        if (!Functions.isNumeric(quantityInStr)) {
                            quantityInStr = "";
                        }
                    }
                } else if ("sys_field_26_final_quantity".equals(idEntity)) {
                    if (whatToImport == 124) {
                        finalQuantityStr = cellValue.trim();
                        if (!Functions.isNumeric(finalQuantityStr)) {
                            finalQuantityStr = "";
                        }
                    }
                } else if ("sys_field_27_location".equals(idEntity)) {
                    if (whatToImport == 124) {
                        String location = cellValue.trim();
                        if (location.length() > 0) {
                            finalLocation = location;
                        }
                    }
                } else if (selectedField.getType() == ImportFieldType.PRODUCT_CUSTOM) {
                    // Columns of the PRODUCT_CUSTOM type are resolved to their field definition; a
                    // column whose definition is not found is ignored.
                    NomFields nomField = mViewModel.getNomFieldById(selectedField.getFieldId());
                    if (nomField != null) {
                        // Custom field of type 1007 holds a location name
                        if (nomField.getIdType() == 1007) {
                            String location = cellValue.trim();
                            if (location.length() == 0) {
                                // A blank location cell skips the whole column, so no custom value
                                // is stored for it.
                                continue;
                            }

                            NomLocations locationModel = new NomLocations(
                                    location,
                                    activity.getSelectedInventory().getIdNomInventory(),
                                    activity.getSelectedInventory().getIdNomInventoryFb());

                            // A cached location is reused; otherwise it is inserted, its ids are
                            // copied into the model, and the model is cached by name so later rows
                            // naming the same location reuse it. The resulting ids become the
                            // row's linked location.
                            String idNomLocationKey = normalizeLocationName(locationModel.getName());
                            if (mViewModel.locationNameToLocationMap.containsKey(idNomLocationKey)) {
                                NomLocations cachedLocation = mViewModel.locationNameToLocationMap.get(idNomLocationKey);
                                linkedLocationSingle = Single.fromCallable(() -> new Ids((long) cachedLocation.getIdNomLocation(), cachedLocation.getIdNomLocationFb()));
                            } else {
                                linkedLocationSingle = mViewModel.insertOrUpdateLocation(locationModel, activity.getSelectedInventory().getIdNomInventoryFb())
                                        .map(ids -> {
                                            locationModel.setIdNomLocation(ids.getLocalId().intValue());
                                            locationModel.setIdNomLocationFb(ids.getRemoteId());
                                            mViewModel.locationNameToLocationMap.put(idNomLocationKey, locationModel);
                                            incrementIfInserted(ids, summary::incrementLocationsCreated);
                                            return ids;
                                        });
                            }
                        }

                        // Values are stored raw; boolean-style conversion happens only after the
                        // product has been written.
                        customFieldsValue.put(nomField.getId(), cellValue);
                        customFieldsRef.put(nomField.getId(), nomField);
                    }
                }
                createLinkedData.add(itemCompletable);
            }
            // A row with no non-empty cell counts as skipped and writes nothing.
            if (isRowEmpty) {
                summary.incrementRowsSkipped();
                return Completable.fromAction(() -> {
                });
            }

            String finalSKU = null;
            String finalBarcode = null;
            if (whatToImport == 124) {
                finalSKU = sku;
                finalBarcode = barcode;
            } else {
                finalSKU = sku;
                finalBarcode = barcode;
                // Outside update mode a blank SKU is replaced by the inventory's last SKU from
                // shared preferences, and the stored value is then incremented so the next blank
                // row gets another one. The third argument says whether the inventory lacks a
                // remote id.
                if (finalSKU == null || finalSKU.length() == 0) {
                    finalSKU = SharedPreferencesHelper.getLastSKUForInventory(activity, selectedNomInventory.getIdNomInventory(), selectedNomInventory.getIdNomInventoryFb() == null || selectedNomInventory.getIdNomInventoryFb().isEmpty());
                    SharedPreferencesHelper.incrementSKUForInventory(activity, selectedNomInventory.getIdNomInventory());
                }

            }

            // Update mode matches by SKU when the SKU column is mapped, otherwise by barcode. With
            // neither mapped it shows a message and returns an error from outside the recovery
            // attached below, so the first non-empty row fails the entire import.
            int skuBarcodeVal = SKU;
            if (whatToImport == 124 && (!importSelectedFields.isSkuSelected())) {
                if (importSelectedFields.isBarcodeSelected()) {
                    skuBarcodeVal = BARCODE;
                } else {
                    String errorMessage = activity.getString(R.string.toast_import_unique_identifier_required);
                    Functions.t(activity.app, errorMessage);
                    return Completable.error(new ExceptionImportNotAllowed());
                }
            }

            // Effectively final copies, because the row's locals are reassigned in the loop and
            // the lambdas below need captured values.
            final String finalSKUPass = finalSKU;
            final String finalBarcodePass = finalBarcode;
            final String nameReference = name;
            final String catReference = category;
            final String muReference = mu;
            final String muBatchReference = muAlt;
            final String finalLocationPass = finalLocation;
            final String quantityInStrPass = quantityInStr;
            final String finalQuantityStrPass = finalQuantityStr;
            final String pricePass = price;
            final double bookValuePass = bookValue;
            final boolean bookValueMappedPass = bookValueMapped;
            final double factorPass = factor;

            final int finalSkuBarcodeVal = skuBarcodeVal;
            // Unit and category creations run concurrently and must all finish before the linked
            // location resolves; refIds then carries that location's local id.
            return Completable.merge(createLinkedData).andThen(linkedLocationSingle).flatMapCompletable(refIds -> {
                NomProducts nomProductsRef = new NomProducts();
                if (whatToImport == 124) {
                    // A match needs a non-empty key that is present in the view model map; without
                    // one the row starts from a new NomProducts and is later counted as created.
                    if (finalSkuBarcodeVal == SKU) {
                        if (mViewModel.nomProductsFromSKUMap != null && mViewModel.nomProductsFromSKUMap.containsKey(finalSKUPass) && finalSKUPass.length() > 0) {
                            nomProductsRef = mViewModel.nomProductsFromSKUMap.get(finalSKUPass);
                        }
                    } else if (finalSkuBarcodeVal == BARCODE) {
                        if (mViewModel.nomProductsFromBarcodeMap != null && mViewModel.nomProductsFromBarcodeMap.containsKey(finalBarcodePass) && finalBarcodePass.length() > 0) {
                            nomProductsRef = mViewModel.nomProductsFromBarcodeMap.get(finalBarcodePass);
                            Log.e(C.T3, "Product identified with barcode" + finalBarcodePass);
                            if (finalSKUPass != null && !finalSKUPass.isEmpty())
                                nomProductsRef.setIdNomProductFb("");
                        }
                    }
                }

                // A product counts as edited only in update mode and only when the match carries a
                // positive local id.
                boolean isEditingProduct = (whatToImport == 124 && nomProductsRef.getIdNomProduct() > 0);
                final NomProducts nomProductsRefPass = nomProductsRef;
                nomProductsRef.setIdInventory(selectedNomInventory.getIdNomInventory());
                nomProductsRef.setIdInventoryFb(selectedNomInventory.getIdNomInventoryFb());

                // Update mode overwrites only properties whose columns are mapped, so unmapped
                // properties of a matched product keep their stored values. The added time is set
                // only when it is blank.
                if (whatToImport == 124) {
                    String modifyTime = Functions.getDateTime();
                    nomProductsRef.setModified(modifyTime);

                    // The matching key is always written; the other identifier is written only
                    // when its column is mapped.
                    if (finalSkuBarcodeVal == SKU) {
                        nomProductsRef.setSku(finalSKUPass);
                    } else {
                        if (importSelectedFields.isSkuSelected()) {
                            nomProductsRef.setSku(finalSKUPass);
                        }
                    }
                    if (finalSkuBarcodeVal == BARCODE) {
                        nomProductsRef.setNumericSKU(finalBarcodePass);
                    } else {
                        if (importSelectedFields.isBarcodeSelected()) {
                            nomProductsRef.setNumericSKU(finalBarcodePass);
                        }
                    }
                    if (nomProductsRef.getAdded() == null || nomProductsRef.getAdded().isEmpty()) {
                        nomProductsRef.setAdded(modifyTime);
                    }

                    if (importSelectedFields.isNameSelected()) {
                        nomProductsRef.setShortName(nameReference);
                    }
                    if (importSelectedFields.isBookValueOrPriceSelected() && bookValueMappedPass) {
                        nomProductsRef.setBookValue(bookValuePass);
                    }
                    if (importSelectedFields.isFactorSelected()) {
                        nomProductsRef.setMuAlternativeFactor(factorPass);
                    }
                    if (importSelectedFields.isMuSelected()) {
                        NomMu referenceMU = mViewModel.getMuByName(muReference);
                        if (referenceMU != null) {
                            nomProductsRef.setIdMU(referenceMU.getIdNomMu());
                            nomProductsRef.setIdMUFb(referenceMU.getIdNomMuFb());
                        }
                    }
                    if (importSelectedFields.isMuAltSelected()) {
                        NomMu referenceMUAlt = mViewModel.getMuByName(muBatchReference);
                        if (referenceMUAlt != null) {
                            nomProductsRef.setIdAlternativeMU(referenceMUAlt.getIdNomMu());
                            nomProductsRef.setIdAlternativeMUFb(referenceMUAlt.getIdNomMuFb());
                        }
                    }
                    if (importSelectedFields.isCategorySelected()) {
                        NomCategories categoryRef = mViewModel.getCategoryByName(catReference);
                        if (categoryRef != null) {
                            nomProductsRef.setIdCategory(categoryRef.getIdNomCategory());
                            nomProductsRef.setIdCategoryFb(categoryRef.getIdNomCategoryFb());
                        }
                    }

                } else {
                    // Replace mode writes every property, empty ones included, and stamps added
                    // and modified with the same time.
                    nomProductsRef.setSku(finalSKUPass);
                    nomProductsRef.setNumericSKU(finalBarcodePass);
                    nomProductsRef.setShortName(nameReference);
                    nomProductsRef.setBookValue(bookValuePass);
                    nomProductsRef.setMuAlternativeFactor(factorPass);
                    String modifyTime = Functions.getDateTime();
                    nomProductsRef.setModified(modifyTime);
                    nomProductsRef.setAdded(modifyTime);

                    // Units and the category are linked only when a name lookup finds them; an
                    // unknown or blank name leaves the product's ids unset.
                    NomMu referenceMU = mViewModel.getMuByName(muReference);
                    if (referenceMU != null) {
                        nomProductsRef.setIdMU(referenceMU.getIdNomMu());
                        nomProductsRef.setIdMUFb(referenceMU.getIdNomMuFb());
                    }
                    NomMu referenceMUAlt = mViewModel.getMuByName(muBatchReference);
                    if (referenceMUAlt != null) {
                        nomProductsRef.setIdAlternativeMU(referenceMUAlt.getIdNomMu());
                        nomProductsRef.setIdAlternativeMUFb(referenceMUAlt.getIdNomMuFb());
                    }
                    NomCategories categoryRef = mViewModel.getCategoryByName(catReference);
                    if (categoryRef != null) {
                        nomProductsRef.setIdCategory(categoryRef.getIdNomCategory());
                        nomProductsRef.setIdCategoryFb(categoryRef.getIdNomCategoryFb());
                    }
                }

                // Continues with the ids returned for the product write; each result below refers
                // to this product.
                return mViewModel.insertOrUpdateProduct(nomProductsRef, selectedNomInventory.getIdNomInventoryFb()).flatMapCompletable(inserted -> {
                    final int idNomProduct_Completed = inserted.getLocalId().intValue();
                    // Both the local and the remote location ids come from the linked location.
                    final int idNomLocation_Completed = refIds.getLocalId().intValue();
                    final String idNomProductFb_Completed = inserted.getRemoteId();
                    String idNomLocationFb_Completed = refIds.getRemoteId();

                    // A local id of 0 counts as a skipped row and no stock or custom fields are
                    // written.
                    if (idNomProduct_Completed == 0) {
                        summary.incrementRowsSkipped();
                        return Completable.fromAction(() -> {
                        });
                    }
                    if (isEditingProduct) {
                        summary.incrementProductsUpdated();
                    } else {
                        summary.incrementProductsCreated();
                    }

                    if (idNomProduct_Completed > 0) {
                        nomProductsRefPass.setIdNomProduct(idNomProduct_Completed);
                    }

                    if (idNomProductFb_Completed != null) {
                        nomProductsRefPass.setIdNomProductFb(idNomProductFb_Completed);
                    }

                    // Caching the written product under its SKU and barcode lets a later row with
                    // the same key match it. With two rows for SKU "A1" run in sequence, the first
                    // creates the product and the second updates it.
                    if (whatToImport == 124) {
                        if (finalSKUPass != null && !finalSKUPass.isEmpty()) {
                            mViewModel.nomProductsFromSKUMap.put(finalSKUPass, nomProductsRefPass);
                        }
                        if (finalBarcodePass != null && !finalBarcodePass.isEmpty()) {
                            mViewModel.nomProductsFromBarcodeMap.put(finalBarcodePass, nomProductsRefPass);
                        }
                    }

                    // A location column overrides the linked location. If resolving it fails or
                    // yields no positive local id, the linked location's ids are used instead, so
                    // a location problem never drops the stock transactions.
                    String locationFinal = normalizeLocationName(finalLocationPass);
                    final Ids fallbackLocationIds = new Ids((long) idNomLocation_Completed, idNomLocationFb_Completed);
                    Single<Ids> localSingle = Single.fromCallable(() -> fallbackLocationIds);
                    if (locationFinal.length() > 0) {
                        NomLocations locationModel = new NomLocations(
                                locationFinal,
                                activity.getSelectedInventory().getIdNomInventory(),
                                activity.getSelectedInventory().getIdNomInventoryFb());

                        String idNomLocationKey = normalizeLocationName(locationModel.getName());
                        if (mViewModel.locationNameToLocationMap.containsKey(idNomLocationKey)) {
                            NomLocations cachedLocation = mViewModel.locationNameToLocationMap.get(idNomLocationKey);
                            localSingle = Single.fromCallable(() -> new Ids((long) cachedLocation.getIdNomLocation(), cachedLocation.getIdNomLocationFb()));
                        } else {
                            localSingle = mViewModel.insertOrUpdateLocation(locationModel, activity.getSelectedInventory().getIdNomInventoryFb())
                                    .map(ids -> {
                                        locationModel.setIdNomLocation(ids.getLocalId().intValue());
                                        locationModel.setIdNomLocationFb(ids.getRemoteId());
                                        mViewModel.locationNameToLocationMap.put(idNomLocationKey, locationModel);
                                        incrementIfInserted(ids, summary::incrementLocationsCreated);
                                        return ids;
                                    });
                        }
                        localSingle = localSingle.map(ids -> {
                            if (ids.getLocalId() > 0) {
                                return ids;
                            }
                            return fallbackLocationIds;
                        }).onErrorReturnItem(fallbackLocationIds);
                    }

                    // The single is cached so the location is resolved or inserted only once, even
                    // when both transactions below subscribe to it.
                    final Single<Ids> localSingleShared = localSingle.toObservable().cache().firstOrError();

                    List<Completable> transactionCompletables = new ArrayList<>();
                    double quantityIn = 0.0;
                    // Only the exact string "0" is skipped. The transaction records the quantity
                    // as an addition to stock, and a parse failure is logged and leaves quantityIn
                    // at 0 for the stock sum.
                    if (quantityInStrPass.length() > 0 && !quantityInStrPass.equals("0")) {
                        try {
                            quantityIn = NumberFormatter.parseDoubleLocale(quantityInStrPass);
                        } catch (Exception e) {
                            ExceptionHelper.logException(e);
                            quantityIn = 0.0;
                        }
                        String dateTime = Functions.getDateTime();
                        DOperationsHistory transaction = new DOperationsHistory(
                                quantityInStrPass, 1.0, quantityIn, dateTime, dateTime,
                                1, 1,
                                this.lastUser, idNomProduct_Completed, idNomLocation_Completed, idNomProductFb_Completed, idNomLocationFb_Completed);
                        transactionCompletables.add(localSingleShared.flatMapCompletable(localIds -> {
                            if (localIds.getLocalId() > 0) {
                                transaction.setIdLocation(localIds.getLocalId().intValue());
                                transaction.setIdLocationFb(localIds.getRemoteId());
                            }
                            // The price, when mapped and the view model has a price field with a
                            // positive id, is stored as an operation field on this incoming
                            // transaction, so a row without a quantity in stores no price.
                            return mViewModel.insertOrUpdateEntry(transaction, selectedNomInventory.getIdNomInventoryFb())
                                    .flatMapCompletable(inserted_pricetransaction -> {
                                        Completable priceCompletable = Completable.complete();
                                        if (pricePass.length() > 0 && mViewModel.priceField != null && mViewModel.priceField.getId() > 0) {
                                            LOperationField priceField = new LOperationField(
                                                    inserted_pricetransaction.getLocalId().intValue(), inserted_pricetransaction.getRemoteId(),
                                                    mViewModel.priceField.getId(), mViewModel.priceField.getIdNomOperationFieldFb(), pricePass);
                                            priceCompletable = mViewModel.insertOrUpdateLOperationField(priceField, selectedNomInventory.getIdNomInventoryFb()).ignoreElement();
                                        }
                                        return priceCompletable.doOnComplete(summary::incrementStockTransactions);
                                    });
                        }));
                    }

                    // The stock sum begins from the product's known stock, which only update mode
                    // reads; a product missing from the map starts at 0.
                    double existingStock = 0.0;
                    if (whatToImport == 124
                            && mViewModel.nomProductStockValueMap != null
                            && mViewModel.nomProductStockValueMap.containsKey(idNomProduct_Completed)) {
                        existingStock = mViewModel.nomProductStockValueMap.get(idNomProduct_Completed);
                    }
                    double finalStockValue = existingStock + quantityIn;

                    // The adjustment is final minus existing plus incoming stock. With existing
                    // 10, quantity in 5 and final 12 it is -3, so a removal transaction carrying
                    // -3 is recorded. Differences within 0.0001 are treated as equal to absorb
                    // floating-point rounding.
                    if (whatToImport == 124 && finalQuantityStrPass.length() > 0) {
                        try {
                            double finalQuantityValue = NumberFormatter.parseDoubleLocale(finalQuantityStrPass);
                            double adjustmentQuantityValue = finalQuantityValue - finalStockValue;
                            if (Math.abs(adjustmentQuantityValue) > 0.0001) {
                                // 1 adds stock, 2 removes stock
                                int operationKind = adjustmentQuantityValue > 0 ? 1 : 2;
                                String dateTime = Functions.getDateTime();
                                DOperationsHistory adjustmentTransaction = new DOperationsHistory(
                                        String.valueOf(adjustmentQuantityValue), 1.0, adjustmentQuantityValue, dateTime, dateTime,
                                        1, operationKind,
                                        this.lastUser, idNomProduct_Completed, idNomLocation_Completed, idNomProductFb_Completed, idNomLocationFb_Completed);
                                transactionCompletables.add(localSingleShared.flatMapCompletable(localIds -> {
                                    if (localIds.getLocalId() > 0) {
                                        adjustmentTransaction.setIdLocation(localIds.getLocalId().intValue());
                                        adjustmentTransaction.setIdLocationFb(localIds.getRemoteId());
                                    }
                                    return mViewModel.insertOrUpdateEntry(adjustmentTransaction, selectedNomInventory.getIdNomInventoryFb())
                                            .ignoreElement()
                                            .doOnComplete(summary::incrementStockTransactions);
                                }));
                            }
                            // The final quantity becomes the new stock even when no adjustment was
                            // needed; an unparsable final quantity is logged and leaves the sum
                            // unchanged.
                            finalStockValue = finalQuantityValue;
                        } catch (Exception e) {
                            ExceptionHelper.logException(e);
                        }
                    }

                    // Storing the new stock means a later row for the same product computes its
                    // adjustment from this row's result.
                    if (whatToImport == 124 && mViewModel.nomProductStockValueMap != null) {
                        mViewModel.nomProductStockValueMap.put(idNomProduct_Completed, finalStockValue);
                    }

                    // Each entry becomes one LProductField write; an entry whose value is blank
                    // means the field is being cleared.
                    Iterator<Map.Entry<Integer, Object>> it = customFieldsValue.entrySet().iterator();
                    List<Completable> customFieldCompletables = new ArrayList<>();
                    while (it.hasNext()) {
                        Map.Entry<Integer, Object> entry = it.next();
                        Integer customKeyId = entry.getKey();
                        String customFieldValue = entry.getValue().toString();

                        boolean isFieldReset = customFieldValue.trim().length() == 0;
                        NomFields nomField = customFieldsRef.get(customKeyId);
                        if (!isFieldReset) {
                            // Field types 1006 and 3002 are stored as "1" / "0"
                            if (nomField.getIdType() == 1006) {
                                if (customFieldValue.trim().toLowerCase().equals("yes") ||
                                        customFieldValue.trim().toLowerCase().equals("available") ||
                                        customFieldValue.trim().toLowerCase().equals("true") ||
                                        customFieldValue.trim().toLowerCase().equals("1"))
                                    customFieldValue = "1";
                                else
                                    customFieldValue = "0";
                            } else if (nomField.getIdType() == 3002) {
                                if (customFieldValue.trim().toLowerCase().equals("production") ||
                                        customFieldValue.trim().toLowerCase().equals("1"))
                                    customFieldValue = "1";
                                else
                                    customFieldValue = "0";
                            }
                        }

                        String idNomFieldFb = nomField.getIdNomFieldFb();
                        String value = customFieldValue;
                        LProductField lProductField = new LProductField(idNomProduct_Completed, idNomProductFb_Completed, customKeyId, idNomFieldFb, value);
                        // In update mode the stored value decides the action: a blank cell deletes
                        // an existing value, an equal value writes nothing, and otherwise the
                        // write reuses the existing row's ids so it updates rather than
                        // duplicates. Only real changes are counted.
                        if (whatToImport == 124) {
                            customFieldCompletables.add(mViewModel.getLProductField(idNomProduct_Completed, customKeyId)
                                    .flatMapCompletable(existingFields -> {
                                        final LProductField currentField = existingFields.isEmpty() ? null : existingFields.get(0);
                                        String currentValue = currentField != null && currentField.getValue() != null ? currentField.getValue() : "";
                                        if (isFieldReset) {
                                            if (currentField == null) {
                                                return Completable.complete();
                                            }
                                            return mViewModel.deleteLProductField(currentField, selectedNomInventory.getIdNomInventoryFb())
                                                    .doOnComplete(summary::incrementCustomFieldsCleared);
                                        }
                                        if (currentValue.equals(value)) {
                                            return Completable.complete();
                                        }
                                        if (currentField != null) {
                                            lProductField.setIdLProductField(currentField.getIdLProductField());
                                            lProductField.setIdLProductFieldFb(currentField.getIdLProductFieldFb());
                                        }
                                        return mViewModel.insertOrUpdateLProductField(lProductField, selectedNomInventory.getIdNomInventoryFb())
                                                .ignoreElement()
                                                .doOnComplete(() -> {
                                                    if (currentField == null) {
                                                        summary.incrementCustomFieldsAdded();
                                                    } else {
                                                        summary.incrementCustomFieldsUpdated();
                                                    }
                                                });
                                    }));
                            it.remove();
                        } else if (customFieldValue.length() != 0) {
                            customFieldCompletables.add(mViewModel.insertOrUpdateLProductField(lProductField, selectedNomInventory.getIdNomInventoryFb())
                                    .ignoreElement()
                                    .doOnComplete(summary::incrementCustomFieldsAdded));
                            it.remove();
                        }
                    }

                    // Batch mode writes stock transactions first and custom fields after, each
                    // list in order; otherwise everything runs concurrently.
                    final Completable transactionWrite = mergeCompletables(transactionCompletables, transactionalInsert);
                    final Completable customFs = mergeCompletables(customFieldCompletables, transactionalInsert);
                    if (transactionalInsert) {
                        return transactionWrite.andThen(customFs);
                    }
                    return Completable.mergeArray(transactionWrite, customFs);
                });
            }).onErrorResumeNext(throwable -> {
                ExceptionHelper.logException(throwable);
                summary.incrementRowsSkipped();
                return Completable.complete();
            });
        });
    }

    /**
     * Does nothing without a listener or when there are no rows, so an empty import never reports
     * progress.
     */
    private void notifyProgress(ImportProgressListener progressListener, int processedRows, int totalRows) {
        if (progressListener == null || totalRows <= 0) {
            return;
        }
        progressListener.onProgress(processedRows, totalRows);
    }

    /**
     * Runs the counter only for a positive local id; null ids or a missing local id count nothing.
     */
    private void incrementIfInserted(Ids ids, Runnable action) {
        if (ids == null || action == null || ids.getLocalId() == null || ids.getLocalId() <= 0) {
            return;
        }
        action.run();
    }

    /**
     * Null becomes "" so callers can test the length directly, and trimming makes names that
     * differ only in surrounding spaces share one key.
     */
    private static String normalizeLocationName(String locationName) {
        if (locationName == null) {
            return "";
        }
        return locationName.trim();
    }

    /**
     * An empty or null list completes at once. Otherwise concat runs the tasks one after another
     * in list order, while merge subscribes to them all together and completes when the last one
     * finishes.
     */
    private Completable mergeCompletables(List<Completable> tasks, boolean transactionalInsert) {
        if (tasks == null || tasks.isEmpty()) {
            return Completable.complete();
        }
        if (transactionalInsert) {
            return Completable.concat(tasks);
        }

        return Completable.merge(tasks);
    }
}
