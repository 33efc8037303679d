/*
 * Loads an inventory's units, categories, tags, products, fields, locations and stock into
 * in-memory lookups, so that an import can resolve names to rows and ids, and passes every write
 * and delete through to the repository. Each loader returns an Rx stream whose map step fills the
 * shared public maps or fields as a side effect, so a cache is filled only once the returned
 * stream is subscribed to and emits. The single-item unit, category and tag writes also put the
 * newly assigned local id into the cache. Nothing in this class clears a map: loading again
 * overwrites entries with the same key and keeps all the others.
 */
package ro.telnera.inventory.ui.imports;

import androidx.lifecycle.ViewModel;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.GeneralRepository;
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
import ro.telnera.inventory.data.model.db.NomTags;
import ro.telnera.inventory.data.model.db.other.NomProductsWithFields;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.pojo.Ids;

public class ImportsViewModel extends ViewModel {

    /**
     * Every read and write goes through this repository; some methods reach into its local or
     * remote data source directly instead.
     */
    private final GeneralRepository mInventoriesRepository;
    MyApplication mApplication;
    /**
     * Unit name to local id. If two rows share a name, the later one wins, and nomMuByName is
     * always updated in the same step.
     */
    public Map<String, Integer> nomMuMap = new HashMap<>();
    public Map<String, Integer> nomCategoriesMap = new HashMap<>();
    public Map<String, Integer> nomTagsMap = new HashMap<>();
    public Map<String, NomProducts> nomProductsMap = new HashMap<>();
    /**
     * Product id to summed stock, built by getStockValues. It is never reset here, so each further
     * call adds the same totals on top of the existing ones.
     */
    public Map<Integer, Double> nomProductStockValueMap = new HashMap<>();
    public Map<String, Long> locationNameIdLocationMap;
    public Map<String, NomLocations> locationNameToLocationMap;
    /**
     * The product cache by SKU is nomProductsMap itself; the one by barcode is filled alongside it.
     */
    public Map<String, NomProducts> nomProductsFromSKUMap = nomProductsMap;
    /**
     * Keyed by getNumericSKU and filled only by getAllProductsByIdInventory, not by the loader
     * that returns products with field values.
     */
    public Map<String, NomProducts> nomProductsFromBarcodeMap = new HashMap<>();
    /**
     * Product and system fields by their local id as text, filled by
     * getAllProductAndSystemFieldsByIdInventorySingle.
     */
    public Map<String, NomFields> nomFieldsById = new HashMap<>();
    /**
     * The units and categories behind nomMuMap and nomCategoriesMap, so a lookup by name gives the
     * whole row; a name counts only while nomMuMap or nomCategoriesMap holds it.
     */
    private final Map<String, NomMu> nomMuByName = new HashMap<>();
    private final Map<String, NomCategories> nomCategoriesByName = new HashMap<>();

    /**
     * Set by getDefaultLocationByInventory to the first returned row, or back to null when that
     * inventory has none.
     */
    public NomLocations defaultLocation = null;
    public NomOperationFields priceField = null;
    /**
     * Set by getAllNomInventories and searched by getInventoryById.
     */
    public List<NomInventories> nomInventoriesList = null;
    /**
     * Replaced on every emission of the stream returned by getProductFieldsByIdInventory.
     */
    public List<NomFields> nomFieldsList = null;

    public int systemFieldsCount = 0;

    public ImportsViewModel(MyApplication application, GeneralRepository dataSource) {
        mInventoriesRepository = dataSource;
        mApplication = application;
    }

    public Single<List<NomInventories>> getAllNomInventories() {
        // firstOrError takes only the first emission of the repository stream, and signals an
        // error if the stream completes without one.
        return mInventoriesRepository.getNomInventoriesFlowable().firstOrError().map(nomInventoriesList -> {
            this.nomInventoriesList = nomInventoriesList;
            // The event is posted after the list is cached, so a subscriber can already call
            // getInventoryById; it goes out on whatever thread runs this map step.
            EventBus.getDefault().post(new EventGotInventories());
            return nomInventoriesList;
        });
    }

    public Completable deleteAllProductsByInventory(int IdInventory) {
        return mInventoriesRepository.deleteAllProductsByInventory(IdInventory);
    }

    public Single<List<NomLocations>> getDefaultLocationByInventory(int IdInventory) {
        return mInventoriesRepository.getDefaultLocationByInventory(IdInventory).map(nomLocations -> {
            // An empty result resets the field, so a default location from an inventory loaded
            // earlier does not stay behind.
            if (nomLocations.size() > 0) {
                defaultLocation = nomLocations.get(0);
            } else {
                defaultLocation = null;
            }
            return nomLocations;
        });
    }

    public Single<List<NomOperationFields>> getPriceFieldByInventory(int IdInventory) {
        return mInventoriesRepository.getPriceFieldByInventory(IdInventory).map(nomFields -> {
            if (nomFields.size() > 0) {
                priceField = nomFields.get(0);
            } else {
                priceField = null;
            }
            return nomFields;
        });
    }

    /**
     * Has the same body as getAllMusByIdInventorySingle. Both fill nomMuMap and nomMuByName
     * together, which is what getMuByName relies on.
     */
    public Single<List<NomMu>> getAllMu(int IdInventory) {
        return mInventoriesRepository.getAllMuSingle(IdInventory).map(nomMus -> {
            for (int i = 0; i < nomMus.size(); i++) {
                nomMuMap.put(nomMus.get(i).getName(), nomMus.get(i).getId());
                nomMuByName.put(nomMus.get(i).getName(), nomMus.get(i));
            }
            return nomMus;
        });
    }

    public Single<List<NomCategories>> getAllCategoriesByIdInventorySingle(int IdInventory) {
        return mInventoriesRepository.getAllCategoriesByIdInventorySingle(IdInventory).map(nomCategories -> {
            for (int i = 0; i < nomCategories.size(); i++) {
                nomCategoriesMap.put(nomCategories.get(i).getName(), nomCategories.get(i).getId());
                nomCategoriesByName.put(nomCategories.get(i).getName(), nomCategories.get(i));
            }
            return nomCategories;
        });
    }

    public Single<List<NomTags>> getAllTagsByIdInventorySingle(int IdInventory) {
        return mInventoriesRepository.getAllTagsByIdInventorySingle(IdInventory).map(nomTags -> {
            for (int i = 0; i < nomTags.size(); i++) {
                nomTagsMap.put(nomTags.get(i).getName(), nomTags.get(i).getId());
            }
            return nomTags;
        });
    }

    public Single<List<NomMu>> getAllMusByIdInventorySingle(int IdInventory) {
        return mInventoriesRepository.getAllMuSingle(IdInventory).map(nomMus -> {
            for (int i = 0; i < nomMus.size(); i++) {
                nomMuMap.put(nomMus.get(i).getName(), nomMus.get(i).getId());
                nomMuByName.put(nomMus.get(i).getName(), nomMus.get(i));
            }
            return nomMus;
        });
    }

    public Single<List<NomProducts>> getAllProductsByIdInventory(int IdInventory) {
        return mInventoriesRepository.getAllProductsByInventory(IdInventory).map(nomProducts -> {
            for (int i = 0; i < nomProducts.size(); i++) {
                nomProductsMap.put(nomProducts.get(i).getSku(), nomProducts.get(i));
                nomProductsFromBarcodeMap.put(nomProducts.get(i).getNumericSKU(), nomProducts.get(i));
            }
            return nomProducts;
        });
    }

    /**
     * Sums getTotal per product id over entries with a status above zero, skipping those whose
     * operation type is 3. For example, product 7 with totals 5 and -2 (both counted) plus a
     * type-3 total of 10 ends at 3.
     */
    public Single<Map<Integer, Double>> getStockValues(int IdInventory) {

        return mInventoriesRepository.getAllEntriesByIdInventorySingle(IdInventory).map(dOperationsHistories -> {
            for (int i = 0; i < dOperationsHistories.size(); i++) {
                if (dOperationsHistories.get(i).getStatus() > 0) {
                    if (dOperationsHistories.get(i).getOperationType() != 3) {
                        double quantity = 0;
                        // Checking first avoids unboxing a null when a product has no entry yet.
                        if (nomProductStockValueMap.containsKey(dOperationsHistories.get(i).getIdProduct())) {
                            quantity = nomProductStockValueMap.get(dOperationsHistories.get(i).getIdProduct());
                        }
                        nomProductStockValueMap.put(dOperationsHistories.get(i).getIdProduct(), quantity + dOperationsHistories.get(i).getTotal());
                    }
                }
            }
            return nomProductStockValueMap;
        });
    }

    public Single<List<NomProductsWithFields>> getAllProductWithFieldValuesByIdInventory(int IdInventory) {
        return mInventoriesRepository.getAllProductWithFieldValuesByIdInventory(IdInventory).map(nomProducts -> {
            for (int i = 0; i < nomProducts.size(); i++) {
                // Entries are stored as NomProducts under their SKU, replacing any plain product
                // with the same SKU; the barcode map is not touched.
                nomProductsMap.put(nomProducts.get(i).getSku(), nomProducts.get(i));
            }
            return nomProducts;
        });
    }

    public Flowable<List<NomFields>> getProductFieldsByIdInventory(int IdInventory) {
        return mInventoriesRepository.getAllProductFieldsByIdInventoryFlowable(IdInventory).map(nomFields -> {
            nomFieldsList = nomFields;
            return nomFields;
        });
    }

    /**
     * Only the first emission is taken, and nothing is cached.
     */
    public Single<List<NomLocations>> getAllLocationsByIdInventory(int IdInventory) {
        return mInventoriesRepository.getAllLocationsByIdInventoryFlowable(IdInventory).firstOrError();
    }

    public Single<Ids> insertOrUpdateMu(NomMu nomMu, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateMu(nomMu, new DestinationSource(1, IdInventoryFb, true))
                .map(ids -> {
                    // The local id from the write becomes the cache value, and the caller's object
                    // gets both ids, so getMuByName later returns that same object.
                    nomMuMap.put(nomMu.getName(), ids.getLocalId().intValue());
                    nomMu.setIdNomMu(ids.getLocalId().intValue());
                    nomMu.setIdNomMuFb(ids.getRemoteId());
                    nomMuByName.put(nomMu.getName(), nomMu);
                    return ids;
                });
    }

    public Single<Ids> insertOrUpdateCategory(NomCategories nomCategories, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateCategory(nomCategories, new DestinationSource(1, IdInventoryFb, true))
                .map(ids -> {
                    nomCategoriesMap.put(nomCategories.getName(), ids.getLocalId().intValue());
                    nomCategories.setIdNomCategory(ids.getLocalId().intValue());
                    nomCategories.setIdNomCategoryFb(ids.getRemoteId());
                    nomCategoriesByName.put(nomCategories.getName(), nomCategories);
                    return ids;
                });
    }

    public Single<Ids> insertOrUpdateTag(NomTags nomTags, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateTag(nomTags, new DestinationSource(1, IdInventoryFb, true))
                .map(ids -> {
                    // Tags keep only the name-to-id map and have no row cache.
                    nomTagsMap.put(nomTags.getName(), ids.getLocalId().intValue());
                    return ids;
                });
    }

    public Single<Ids> insertOrUpdateProduct(NomProducts nomProducts, String IdInventoryFb) {
        // Product writes leave nomProductsMap and the barcode map unchanged.
        return mInventoriesRepository.insertOrUpdateProduct(nomProducts, new DestinationSource(1, IdInventoryFb, true));
    }

    public Single<Ids> insertOrUpdateEntry(DOperationsHistory dOperationsHistory, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateEntry(dOperationsHistory, new DestinationSource(1, IdInventoryFb, true));
    }

    public Single<Ids> insertOrUpdateLOperationField(LOperationField lOperationField, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateLOperationField(lOperationField, new DestinationSource(1, IdInventoryFb, true));
    }

    public NomMu getMuByName(String name) {
        // Returns null for a name that is not loaded.
        return nomMuMap.containsKey(name) ? nomMuByName.get(name) : null;
    }

    public NomCategories getCategoryByName(String name) {
        return nomCategoriesMap.containsKey(name) ? nomCategoriesByName.get(name) : null;
    }

    public NomFields getNomFieldById(String idField) {
        // Keys are the local id as text, so id 12 is looked up as "12".
        return nomFieldsById.get(idField);
    }

    public Single<List<NomFields>> getAllProductAndSystemFieldsByIdInventorySingle(int IdInventory) {
        // Reads straight from the local data source instead of through the repository.
        return mInventoriesRepository.getLocalInventoriesDataSource().getAllSystemProductFieldsByIdInventorySingle(IdInventory).map(nomFields -> {
            for (int i = 0; i < nomFields.size(); i++) {
                nomFieldsById.put(String.valueOf(nomFields.get(i).getIdNomField()), nomFields.get(i));
            }
            return nomFields;
        });
    }

    public Single<List<Ids>> insertOrUpdateProductsInBatchLocal(List<NomProducts> nomProductsList) {
        // The batch writes pass only the 1 to DestinationSource and no inventory id, unlike the
        // single-item writes, which also pass IdInventoryFb and true.
        return mInventoriesRepository.insertOrUpdateProductsInBatch(nomProductsList, new DestinationSource(1));
    }

    public Single<List<Ids>> insertOrUpdateTransactionsInBatchLocal(List<DOperationsHistory> dOperationsHistoryList) {
        return mInventoriesRepository.insertOrUpdateEntryInBatch(dOperationsHistoryList, new DestinationSource(1));
    }

    public Single<List<Ids>> insertOrUpdateLocationsInBatchLocal(List<NomLocations> nomLocationsList) {
        return mInventoriesRepository.insertOrUpdateLocationInBatch(nomLocationsList, new DestinationSource(1));
    }

    public Single<List<Ids>> insertOrUpdateLProductFieldsInBatchLocal(List<LProductField> lProductFieldList) {
        return mInventoriesRepository.insertOrUpdateLProductFieldInBatch(lProductFieldList, new DestinationSource(1));
    }

    public Single<List<Ids>> insertOrUpdateLOperationFieldsInBatchLocal(List<LOperationField> lOperationFieldList) {
        return mInventoriesRepository.insertOrUpdateLOperationFieldInBatch(lOperationFieldList, new DestinationSource(1));
    }

    public Single<List<LProductField>> getLProductField(int IdProduct, int IdField) {
        return mInventoriesRepository.getLProductField(IdProduct, IdField);
    }

    public Completable deleteLProductField(LProductField lProductField, String IdInventoryFb) {
        return mInventoriesRepository.deleteLProductField(lProductField, new DestinationSource(1, IdInventoryFb, true));
    }

    public Single<Ids> insertOrUpdateLocation(NomLocations nomLocations, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateLocation(nomLocations, new DestinationSource(1, IdInventoryFb, true));
    }

    public Single<Ids> insertOrUpdateLProductField(LProductField lProductField, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateLProductField(lProductField, new DestinationSource(1, IdInventoryFb, true));
    }

    public Single<Ids> insertOrUpdateInventory(NomInventories nomInventories, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateInventory(nomInventories, new DestinationSource(1, IdInventoryFb, true));
    }

    public Single<Ids> insertOrUpdateNomField(NomFields nomFields, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateProductField(nomFields, new DestinationSource(1, IdInventoryFb, true));
    }

    public Completable deleteAllProductFieldsByInventory(int IdInventory) {
        return mInventoriesRepository.deleteAllProductFieldsByInventory(IdInventory);
    }

    public Completable deleteLProductFieldByIdProductIdField(int IdProduct, int IdField) {
        // Deletes through the local data source directly.
        return mInventoriesRepository.getLocalInventoriesDataSource().deleteLProductFieldByIdProductIdField(IdProduct, IdField);
    }

    public Completable updateUserInventoryStatus(String IdUserFb, String IdInventoryFb, boolean isSynched) {
        // Goes only to the remote data source.
        return mInventoriesRepository.getRemoteDataSource().updateUserInventoryStatus(IdUserFb, IdInventoryFb, isSynched);
    }

    public Single<List<String>> getUsersWithAccess(String IdInventoryFb) {
        return mInventoriesRepository.getRemoteDataSource().getUsersWithAccess(IdInventoryFb);
    }

    public NomInventories getInventoryById(int IdInventory) {
        // Returns null when inventories have not been loaded yet or no id matches; the search is a
        // linear scan.
        if (nomInventoriesList != null) {
            for (int i = 0; i < nomInventoriesList.size(); i++) {
                if (nomInventoriesList.get(i).getId() == IdInventory) {
                    return nomInventoriesList.get(i);
                }
            }
        }

        return null;
    }
}
