/*
 * Builds the data behind inventory exports: a current-stock model and a stock-movements model,
 * each wrapped in a one-element list and paired through RxJava Singles. The public entry point
 * reads sort settings and report toggles from app.userConfigSP, starts only the enabled report
 * queries, and zips both results into a Pair. Disabled reports still yield an empty list so the
 * zip always has two sources. The current-stock branch loads products, field definitions, tags,
 * locations and (optionally) every entry, then groups entry totals per product by location, by tag
 * and by date before handing them to ExportCurrentStockModel. The stock-movements branch only
 * indexes entry field and tag names for its header.
 */
package ro.telnera.inventory.ui.exports;

import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import io.reactivex.Single;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.IGeneralRepository;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.db.NomTags;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.exports._model.ExportCurrentStockModel;
import ro.telnera.inventory.ui.exports._model.ExportStockMovementsModel;
import ro.telnera.inventory.ui.exports._model.FilterOptions;
import ro.telnera.inventory.ui.exports._model.NomEntriesExportModel;
import ro.telnera.inventory.ui.exports._model.NomProductsExportModel;
import ro.telnera.inventory.ui.exports._model.OneProductQuantity;
import ro.telnera.inventory.ui.exports._model.SortOptions;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.DateFormatter;

public class ExportHelperFetchData {

    /**
     * Lazily created shared instance returned by getDefault(); the class keeps no other state, so
     * every call works only on its arguments.
     */
    private static ExportHelperFetchData instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ExportHelperFetchData getDefault() {
        if (instance == null)
            instance = new ExportHelperFetchData();
        return instance;
    }

    private ExportHelperFetchData() {
    }

    public Single<Pair<List<ExportCurrentStockModel>, List<ExportStockMovementsModel>>> getExportInventoryModelSingle(final MyApplication app, final NomInventories selectedNomInventory, FilterOptions filterOptions, boolean fetchLocationAndTag) {
        // Both sort configurations are read once here and passed to both report queries, so each
        // query receives the same SortOptions object.
        SortOptions sortOptions = new SortOptions(app.userConfigSP.getExportCurrentStockSortFieldPosition(), app.userConfigSP.isExportCurrentStockSortIsAscending(),
                app.userConfigSP.getExportStockMovementsSortFieldPosition(), app.userConfigSP.isExportStockMovementsSortIsAscending());

        // Defaults to an empty list when the current-stock report is off, so the zip below still
        // has a source that emits.
        Single<List<ExportCurrentStockModel>> exportCurrentStockModelSingle = Single.just(new ArrayList<>());
        if (app.userConfigSP.isCurrentStockReport())
            exportCurrentStockModelSingle = getCurrentStockModel(app, selectedNomInventory, fetchLocationAndTag, filterOptions, sortOptions);

        Single<List<ExportStockMovementsModel>> exportStockMovementsSingle = Single.just(new ArrayList<>());
        if (app.userConfigSP.isStockMovementReport())
            exportStockMovementsSingle = getStockMovementsModel(app, selectedNomInventory, filterOptions, sortOptions);

        // Emits only after both Singles succeed; an error from either query fails the whole
        // export.
        return Single.zip(exportCurrentStockModelSingle, exportStockMovementsSingle, Pair::new);
    }

    private Single<List<ExportCurrentStockModel>> getCurrentStockModel(final MyApplication app, final NomInventories selectedNomInventory, boolean fetchLocationAndTag, FilterOptions filterOptions, SortOptions sortOptions) {
        IGeneralRepository repository = Injection.provideGeneralRepository(app);

        // Replaced with an empty FilterOptions only for the current-stock query; the
        // stock-movements branch receives the caller's value unchanged.
        if (filterOptions == null) {
            filterOptions = new FilterOptions();
        }
        Single<List<NomProductsExportModel>> mProducts = repository.getProductListForExport(selectedNomInventory.getIdNomInventory(), filterOptions, sortOptions);
        // firstOrError takes the first list the Flowable emits and signals an error if it
        // completes without emitting.
        Single<List<NomFields>> mProductFields = repository.getAllProductFieldsByIdInventoryFlowable(selectedNomInventory.getIdNomInventory()).firstOrError();
        Single<List<NomOperationFields>> mEntryFields = repository.getAllEntryFieldsByIdInventorySingle(selectedNomInventory.getIdNomInventory());
        Single<List<NomTags>> mTags = repository.getAllTagsByIdInventorySingle(selectedNomInventory.getIdNomInventory());
        Single<List<NomLocations>> mLocations = repository.getAllLocationsByIdInventoryFlowable(selectedNomInventory.getIdNomInventory()).firstOrError();
        // Entries are loaded unfiltered and unsorted (null, null), and only when
        // fetchLocationAndTag is set; otherwise the empty list leaves every per-entry grouping
        // below empty.
        Single<List<NomEntriesExportModel>> mEntries = fetchLocationAndTag ? repository.getEntriesListForExport(selectedNomInventory.getIdNomInventory(), null, null) : Single.just(new ArrayList<>());

        return Single.zip(mProducts, mProductFields, mEntryFields, mTags, mLocations, mEntries,
                (products, productFields, entryFields, tags, locations, entries) -> {
                    // Formats dates with the user's preferred pattern; sdf parses entry dates and
                    // a second instance backs the comparator.
                    SimpleDateFormat sdf = DateFormatter.getPreferredDateFormat(app.userConfigSP);
                    SparseArray<String> fieldsForHeader = new SparseArray<>();
                    SparseIntArray fieldTypes = new SparseIntArray();
                    // Zero means "no field of that type found"; later id comparisons and the
                    // idFieldEntryDate > 0 guard depend on this.
                    int idFieldLifeFlag = 0;
                    int idFieldLifeValue = 0;
                    int idFieldEntryDate = 0;

                    // Indexes product field names and types by field id; if several fields share
                    // type 3002 or 3001, the last one in the list wins.
                    for (int i = 0; i < productFields.size(); i++) {
                        fieldsForHeader.append(productFields.get(i).getId(), productFields.get(i).getName());
                        fieldTypes.append(productFields.get(i).getId(), productFields.get(i).getIdType());
                        if (productFields.get(i).getIdType() == 3002) {
                            idFieldLifeFlag = productFields.get(i).getId();
                        } else if (productFields.get(i).getIdType() == 3001) {
                            idFieldLifeValue = productFields.get(i).getId();
                        }
                    }
                    // As above, the last entry field with type 4001 becomes the date field used
                    // for the date grouping and the life computation.
                    for (int i = 0; i < entryFields.size(); i++) {
                        if (entryFields.get(i).getIdType() == 4001) {
                            idFieldEntryDate = entryFields.get(i).getId();
                        }
                    }

                    SparseArray<String> locations_sparse = new SparseArray<>();
                    for (int i = 0; i < locations.size(); i++) {
                        locations_sparse.append(locations.get(i).getId(), locations.get(i).getName());
                    }

                    SparseArray<String> tags_sparse = new SparseArray<>();
                    for (int i = 0; i < tags.size(); i++) {
                        tags_sparse.append(tags.get(i).getId(), tags.get(i).getName());
                    }

                    SparseArray<OneProductQuantity> idProduct_To_Quantity = new SparseArray<>();
                    final SimpleDateFormat dateFormatterForComparator = DateFormatter.getPreferredDateFormat(app.userConfigSP);
                    // Orders date strings by their parsed value; if either string fails to parse,
                    // it logs the error and falls back to plain string order.
                    Comparator<String> dateComparator = (o1, o2) -> {
                        try {
                            return dateFormatterForComparator.parse(o1).compareTo(dateFormatterForComparator.parse(o2));
                        } catch (ParseException e) {
                            ExceptionHelper.logException(e);
                            return o1.compareTo(o2);
                        }
                    };
                    // TreeMap keys compare through dateComparator, so two strings that parse to
                    // the same date count as one key and their quantities merge.
                    Map<String, SparseArray<Double>> dateStringToIdProductToQuantity = new TreeMap<>(dateComparator);
                    for (int i = 0; i < entries.size(); i++) {
                        NomEntriesExportModel entry = entries.get(i);
                        // get with a default returns a fresh holder for an unseen product; the put
                        // stores it so later entries for that product add to the same object.
                        OneProductQuantity oneProductQuantity = idProduct_To_Quantity.get(entry.getIdProduct(), new OneProductQuantity());
                        idProduct_To_Quantity.put(entry.getIdProduct(), oneProductQuantity);

                        // remaining useful life is only computed for this flavor
                        final String productLifeAsterisk = "gplay";
                        // The block runs only when C.FLAVOR_CCU equals this literal.
                        if (productLifeAsterisk.equals(C.FLAVOR_CCU)) {
                            int fieldLifeValue = 0;
                            int fieldLifeFlag = 0;
                            Date fieldEntryDate = null;
                            // Reads the flag and life values from the entry's product fields; a
                            // value that is not an integer is logged and leaves that variable at
                            // 0.
                            for (int j = 0; j < entry.getProductFields().size(); j++) {
                                try {
                                    if (entry.getProductFields().get(j).getIdField() == idFieldLifeFlag) {
                                        fieldLifeFlag = Integer.parseInt(entry.getProductFields().get(j).getValue());
                                    } else if (entry.getProductFields().get(j).getIdField() == idFieldLifeValue) {
                                        fieldLifeValue = Integer.parseInt(entry.getProductFields().get(j).getValue());
                                    }
                                } catch (Exception e) {
                                    ExceptionHelper.logException(e);
                                }
                            }
                            for (int j = 0; j < entry.getEntryFields().size(); j++) {
                                try {
                                    if (entry.getEntryFields().get(j).getIdField() == idFieldEntryDate) {
                                        // The value is checked against the comparator's formatter
                                        // and then parsed with sdf; both come from the same
                                        // preferred-format call.
                                        if (DateFormatter.isValid(entry.getEntryFields().get(j).getValue(), dateFormatterForComparator)) {
                                            fieldEntryDate = sdf.parse(entry.getEntryFields().get(j).getValue());
                                        }
                                    }
                                } catch (Exception e) {
                                    ExceptionHelper.logException(e);
                                }
                            }
                            // A percentage is set only when a positive life value and a parsed
                            // entry date exist; a flag equal to 1 is passed as true.
                            if (fieldLifeValue > 0 && fieldEntryDate != null)
                                entry.setProductLifePercentage(Functions.computeLifeRemainingAndPercentageOfUsefulLife(fieldEntryDate, fieldLifeValue, fieldLifeFlag == 1));
                        }

                        // Adds the entry total to its location's running sum, starting from 0.0;
                        // negative totals lower the sum.
                        if (app.userConfigSP.isShowStockByLocation()) {
                            SparseArray<Double> idLocationToQty = oneProductQuantity.getIdLocationToQuantity();
                            Double qty = idLocationToQty.get(entry.getIdLocation(), 0.0);
                            idLocationToQty.put(entry.getIdLocation(), qty + entry.getTotal());
                        }

                        if (app.userConfigSP.isShowStockByTag()) {
                            SparseArray<Double> idTagToQty = oneProductQuantity.getIdTagToQuantity();
                            // Each tag on the entry receives the full entry total, so an entry
                            // with two tags counts toward both tags.
                            for (int j = 0; j < entry.getTags().size(); j++) {
                                Double qty = idTagToQty.get(entry.getTags().get(j).getIdTag(), 0.0);
                                idTagToQty.put(entry.getTags().get(j).getIdTag(), qty + entry.getTotal());
                            }
                        }

                        if (app.userConfigSP.isShowStockByExpirationDate()) {
                            // Skipped when no entry field has type 4001, leaving the date map
                            // empty.
                            if (idFieldEntryDate > 0) {
                                for (int j = 0; j < entry.getEntryFields().size(); j++) {
                                    LOperationField field = entry.getEntryFields().get(j);
                                    if (field.getIdField() == idFieldEntryDate) {
                                        SparseArray<Double> idProductQty;
                                        if (dateStringToIdProductToQuantity.containsKey(field.getValue())) {
                                            idProductQty = dateStringToIdProductToQuantity.get(field.getValue());
                                        } else {
                                            idProductQty = new SparseArray<>();
                                        }
                                        // Ensures a non-null map even if a key was present with no
                                        // value.
                                        if (idProductQty == null)
                                            idProductQty = new SparseArray<>();

                                        double productQty = idProductQty.get(entry.getIdProduct(), 0.0);
                                        idProductQty.put(entry.getIdProduct(), productQty + entry.getTotal());
                                        dateStringToIdProductToQuantity.put(field.getValue(), idProductQty);
                                        // Only the first entry field that matches the date field
                                        // is counted for this entry.
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // drop dates where no product has a positive quantity
                    if (app.userConfigSP.isShowStockByExpirationDate()) {
                        // Removal goes through the iterator so the TreeMap can shrink during the
                        // loop. Example: product 7 has totals 5 and -5 on one date string, summing
                        // to 0.0; if no other product on that date is above zero, the date is
                        // removed.
                        Iterator<Map.Entry<String, SparseArray<Double>>> iterator = dateStringToIdProductToQuantity.entrySet().iterator();
                        while (iterator.hasNext()) {
                            boolean allZeroQuantities = true;
                            SparseArray<Double> idProductToQuantity = iterator.next().getValue();
                            for (int i = 0; i < idProductToQuantity.size(); i++) {
                                // Unboxes the stored Double; a date is kept as soon as one product
                                // quantity is strictly above zero.
                                if (idProductToQuantity.get(idProductToQuantity.keyAt(i)) > 0) {
                                    allZeroQuantities = false;
                                    break;
                                }
                            }
                            if (allZeroQuantities)
                                iterator.remove();
                        }
                    }

                    // Bundles raw products and entries with the name lookups and the three
                    // groupings; field types are set separately afterwards.
                    ExportCurrentStockModel exportCurrentStockModelData = new ExportCurrentStockModel(
                            products, entries, fieldsForHeader, locations_sparse, tags_sparse, idProduct_To_Quantity, dateStringToIdProductToQuantity);
                    exportCurrentStockModelData.setProductFieldTypesSa(fieldTypes);

                    List<ExportCurrentStockModel> result = new ArrayList<>();
                    result.add(exportCurrentStockModelData);
                    return result;
                });
    }

    /**
     * Unlike the current-stock query, the caller's filter and sort options go straight to the
     * entry query, and no null check is applied.
     */
    private Single<List<ExportStockMovementsModel>> getStockMovementsModel(MyApplication app, final NomInventories selectedNomInventory, FilterOptions filterOptions, SortOptions sortOptions) {
        IGeneralRepository repository = Injection.provideGeneralRepository(app);

        Single<List<NomEntriesExportModel>> mEntries = repository.getEntriesListForExport(selectedNomInventory.getIdNomInventory(), filterOptions, sortOptions);
        // Also uses firstOrError, so this Single fails if the field Flowable completes empty.
        Single<List<NomOperationFields>> mEntryFields = repository.getAllEntryFieldsByIdInventoryFlowable(selectedNomInventory.getIdNomInventory()).firstOrError();
        Single<List<NomTags>> mTags = repository.getAllTagsByIdInventorySingle(selectedNomInventory.getIdNomInventory());

        return Single.zip(mEntries, mEntryFields, mTags,
                (entries, entryFields, tags) -> {
                    SparseArray<String> fieldsForHeader = new SparseArray<>();
                    SparseIntArray fieldTypes = new SparseIntArray();
                    for (int i = 0; i < entryFields.size(); i++) {
                        // Maps each entry field id to its header name and type id for the
                        // movements sheet.
                        fieldsForHeader.append(entryFields.get(i).getId(), entryFields.get(i).getName());
                        fieldTypes.append(entryFields.get(i).getId(), entryFields.get(i).getIdType());
                    }
                    SparseArray<String> tags_sparse = new SparseArray<>();
                    for (int i = 0; i < tags.size(); i++) {
                        tags_sparse.append(tags.get(i).getId(), tags.get(i).getName());
                    }

                    // Builds a single movements model holding the filtered entries and both
                    // lookups; it is returned as a one-element list.
                    ExportStockMovementsModel exportDataModel = new ExportStockMovementsModel(entries, fieldsForHeader, tags_sparse);
                    exportDataModel.setEntryFieldTypesSa(fieldTypes);

                    List<ExportStockMovementsModel> result = new ArrayList<>();
                    result.add(exportDataModel);
                    return result;
                });
    }
}
