/*
 * Backs the product detail screen (summary, add entry or counter, history) and the quick-entry
 * dialog. EntriesActivity subscribes to the loaders below; each stores what it read (lists, id to
 * name maps, field types, stock totals) and then posts its event from ui.entries._events, so the
 * pages redraw from these fields. Writes go to the repository with DestinationSource 3, so a
 * shared inventory is written to the cloud as well.
 */
package ro.telnera.inventory.ui.entries;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory._android._services.MinStockWorker;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.local.filesystem.ILocalFilesystemDataSource;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LOperationTag;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.LProductTag;
import ro.telnera.inventory.data.model.db.NomCategories;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomMu;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.db.NomTags;
import ro.telnera.inventory.data.model.db.other.DOperationsHistoryWithTagsAndFields;
import ro.telnera.inventory.data.model.db.other.NomProductsWithFieldsAndTags;
import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.entries._events.EventGotCategories;
import ro.telnera.inventory.ui.entries._events.EventGotEntriesWithFieldsAndTags;
import ro.telnera.inventory.ui.entries._events.EventGotLocations;
import ro.telnera.inventory.ui.entries._events.EventGotMU;
import ro.telnera.inventory.ui.entries._events.EventGotNomEntryFields;
import ro.telnera.inventory.ui.entries._events.EventGotNomFields;
import ro.telnera.inventory.ui.entries._events.EventGotNomTags;
import ro.telnera.inventory.ui.entries._events.EventGotProductWithFieldsAndTags;
import ro.telnera.inventory.ui.entries._events.EventPopulateEntryCustomFields;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.ImageUtils;

/**
 * Each loader replaces its fields on every emission and then posts its event, so a page that
 * handles the event reads the new values. Until a loader first emits, its list, map and object
 * fields stay null, and the lookups below over those lists return null.
 */
public class EntriesViewModel extends ViewModel {
    /**
     * Supplies userConfigSP for the Drive export mark, preferredDateFormat for ordering expiration
     * dates, and the context handed to MinStockWorker.
     */
    private final MyApplication app;
    private final GeneralRepository mInventoriesRepository;
    /**
     * Used only by zoomImageFromThumb, to find the image file to enlarge.
     */
    private final ILocalFilesystemDataSource localFilesystemDataSource;

    /**
     * Replaced by each emission of the product loader; parseFieldValues returns early while it is
     * null.
     */
    public NomProductsWithFieldsAndTags selectedProduct;
    /**
     * Holds every entry of the product, whatever its status; parseEntries skips all but status 1
     * when it adds up stock.
     */
    List<DOperationsHistoryWithTagsAndFields> entriesList;
    /**
     * Entries of the product, a move (two rows, type 3) counted once.
     */
    int numberOfEntries;
    /**
     * Each list is paired with an id to name bimap built by toBiMap, so a screen can turn a chosen
     * name back into its id through the inverse view.
     */
    List<NomLocations> nomLocationsList;
    BiMap<Integer, String> nomLocationsBiMap;
    List<NomTags> nomTagsList;
    BiMap<Integer, String> nomTagsBiMap;
    List<NomMu> nomMuList;
    BiMap<Integer, String> nomMuBiMap;
    List<NomCategories> nomCategoriesList;
    BiMap<Integer, String> nomCategoriesBiMap;
    /**
     * Gives parseFieldValues the type of each product field; while it is null, product values are
     * still stored but none is read as a useful life setting.
     */
    List<NomFields> nomProductFieldsList;
    List<NomOperationFields> nomEntryFieldsList;
    /**
     * Entry field id to its name, and to its type.
     */
    Map<Integer, String> nomEntryFieldsMap;
    /**
     * Keyed by getIdNomOperationField, while nomEntryFieldsMap is keyed by getId, so the two maps
     * take different ids.
     */
    Map<Integer, Integer> entryIdFieldToIdTypeMap;
    /**
     * Product field id to the selected product's value.
     */
    Map<Integer, String> productFieldValuesMap;
    /**
     * Stock of the product per location id, and per expiration date ordered by date; both count
     * only active (status 1) entries.
     */
    SparseArray<Double> stockByLocation = new SparseArray<>();
    /**
     * Null until parseEntries first runs with loaded entries; each run builds a new TreeMap
     * instead of changing the old one.
     */
    Map<String, Double> stockByExpirationDate;
    /**
     * Sum of active entries other than moves, so a move of 5 between two locations leaves it
     * unchanged.
     */
    double totalStockAmount;
    /**
     * Null when no location has the default flag.
     */
    NomLocations defaultLocation;
    /**
     * The entry field of type 101 (price), the product field of type 4 (NFC), and the id of the
     * first entry field of type 4001 (expiration date; 0 while there is none).
     */
    NomOperationFields priceField;
    NomFields nfcField;
    /**
     * Once set, a later emission of the entry fields never replaces it, even if the first field of
     * type 4001 is gone.
     */
    int expDateEntryIdField = 0;
    /**
     * The product's useful life settings: fields of type 3001 (days), 3003 (alert percentage),
     * 3004 (alert days) and 3002 (1 production date, 0 expiration date).
     */
    int productUsefulLife = 0;
    int alertUsefulLifePercentage = 0;
    int alertUsefulLifeDays = 0;
    boolean isProductionOrExpirationDate = false;
    /**
     * Set from the system fields of the inventory.
     */
    public boolean isSkuRequired = false;
    public boolean isBarcodeRequired = false;
    public boolean isProductNameRequired = false;
    public boolean isLocationRequired = false;
    public boolean isCategoryHidden = false;
    public boolean isMuHidden = false;
    public boolean isBatchMuHidden = false;
    public boolean isFactorHidden = false;
    public boolean wasRememberedLocationPopulated;
    /**
     * True from the moment an image is enlarged until ImageUtils runs the closing callback passed
     * by zoomImageFromThumb.
     */
    public boolean IS_BIG_IMAGE_OPENED = false;
    /**
     * Starts empty, so a product created without a scan is stored with an empty barcode by
     * EntriesActivity.getIdProductSingle.
     */
    private String scannedBarcode = "";
    private String scannedExpirationDate = "";
    private int mPagerPosition;

    /**
     * The filesystem source comes from Injection rather than from the factory's arguments.
     */
    public EntriesViewModel(MyApplication application, GeneralRepository dataSource) {
        this.app = application;
        this.mInventoriesRepository = dataSource;
        this.localFilesystemDataSource = Injection.provideLocalFilesystemSource(application);
    }

    //region loaders
    Flowable<NomProductsWithFieldsAndTags> getProductWithFieldValuesByIdProduct(int IdProduct) {
        // The repository flowable can emit again when the stored product changes, and each
        // emission goes through this map step again.
        return mInventoriesRepository.getProductWithFieldValuesByIdProductFlowable(IdProduct)
                .map(product -> {
                    selectedProduct = product;
                    // Parsed before the event is posted, so a handler already sees the new values
                    // and useful life settings.
                    parseFieldValues();
                    EventBus.getDefault().post(new EventGotProductWithFieldsAndTags());
                    return product;
                });
    }

    Flowable<List<DOperationsHistoryWithTagsAndFields>> getEntriesByIdProduct(int IdProduct) {
        // Each emission replaces the list and recomputes every stock total from scratch, so
        // deleted entries drop out.
        return mInventoriesRepository.getAllWithTagsAndFieldsByIdProductFlowable(IdProduct)
                .map(entries -> {
                    entriesList = entries;
                    // Runs before the event so the totals and entry count are current when the
                    // history and summary redraw.
                    parseEntries();
                    EventBus.getDefault().post(new EventGotEntriesWithFieldsAndTags());
                    return entries;
                });
    }

    Flowable<List<NomCategories>> getAllCategoriesByIdInventory(int IdInventory) {
        return mInventoriesRepository.getAllCategoriesByIdInventoryFlowable(IdInventory)
                .map(categories -> {
                    nomCategoriesList = categories;
                    // Rebuilt from the whole list, so a renamed or removed category does not
                    // linger in the map.
                    nomCategoriesBiMap = toBiMap(categories);
                    EventBus.getDefault().post(new EventGotCategories());
                    return categories;
                });
    }

    /**
     * Also picks the default location (the last one flagged, or null when none is).
     */
    Flowable<List<NomLocations>> getAllLocationsByIdInventory(int IdInventory) {
        return mInventoriesRepository.getAllLocationsByIdInventoryFlowable(IdInventory)
                .map(locations -> {
                    nomLocationsList = locations;
                    nomLocationsBiMap = toBiMap(locations);
                    // Reset before the loop, so clearing the flag on the last default location
                    // leaves no default behind.
                    defaultLocation = null;
                    for (NomLocations location : locations) {
                        // The loop does not stop at a match: with locations A and B both flagged,
                        // B ends up as the default.
                        if (location.getIsDefaultLocation() > 0) {
                            defaultLocation = location;
                        }
                    }
                    EventBus.getDefault().post(new EventGotLocations());
                    return locations;
                });
    }

    Flowable<List<NomTags>> getAllTags(int IdInventory) {
        return mInventoriesRepository.getAllTagsFlowable(IdInventory)
                .map(tags -> {
                    nomTagsList = tags;
                    nomTagsBiMap = toBiMap(tags);
                    EventBus.getDefault().post(new EventGotNomTags());
                    return tags;
                });
    }

    Flowable<List<NomMu>> getAllMu(int IdInventory) {
        return mInventoriesRepository.getAllMuFlowable(IdInventory)
                .map(mus -> {
                    nomMuList = mus;
                    nomMuBiMap = toBiMap(mus);
                    EventBus.getDefault().post(new EventGotMU());
                    return mus;
                });
    }

    /**
     * The product values are parsed again, since their types come from these fields.
     */
    Flowable<List<NomFields>> getAllProductFieldsByIdInventory(int IdInventory) {
        return mInventoriesRepository.getAllProductFieldsByIdInventoryFlowable(IdInventory)
                .map(fields -> {
                    nomProductFieldsList = fields;
                    for (NomFields field : fields) {
                        // The last field of type 4 wins; when a later list has none, the earlier
                        // nfcField is kept.
                        if (field.getIdType() == 4) {
                            nfcField = field;
                        }
                    }
                    parseFieldValues();
                    EventBus.getDefault().post(new EventGotNomFields());
                    return fields;
                });
    }

    /**
     * The entries are parsed again, since the expiration date breakdown needs these fields.
     */
    Flowable<List<NomOperationFields>> getAllEntryFieldsByIdInventory(int IdInventory) {
        return mInventoriesRepository.getAllEntryFieldsByIdInventoryFlowable(IdInventory)
                .map(fields -> {
                    nomEntryFieldsList = fields;
                    // New maps on every emission, so a field removed from the inventory no longer
                    // resolves to a name or type.
                    nomEntryFieldsMap = new HashMap<>();
                    entryIdFieldToIdTypeMap = new HashMap<>();
                    for (NomOperationFields field : fields) {
                        nomEntryFieldsMap.put(field.getId(), field.getName());
                        entryIdFieldToIdTypeMap.put(field.getIdNomOperationField(), field.getIdType());
                        // Only the first field of type 4001 is taken, because of the zero check.
                        if (expDateEntryIdField == 0 && field.getIdType() == 4001) {
                            expDateEntryIdField = field.getIdNomOperationField();
                        }
                        // Unlike the expiration date, the last field of type 101 in the list wins.
                        if (field.getIdType() == 101) {
                            priceField = field;
                        }
                    }
                    parseEntries();
                    EventBus.getDefault().post(new EventGotNomEntryFields());
                    return fields;
                });
    }

    /**
     * System product fields: 5001 SKU, 5002 barcode, 5003 name may be required; 5004 category,
     * 5005 unit, 5006 batch unit, 5007 batch factor may be hidden.
     */
    Single<List<NomFields>> getAllSystemProductFieldsByIdInventory(int IdInventory) {
        // Read once from the local source as a Single, so a change to these settings shows only
        // after the next onStart.
        return mInventoriesRepository.getLocalInventoriesDataSource().getAllSystemProductFieldsByIdInventorySingle(IdInventory)
                .map(fields -> {
                    for (NomFields field : fields) {
                        // Required and hidden are checked separately, so one field can set a flag
                        // from each group.
                        if (field.getIsRequired() == 1) {
                            if (field.getIdType() == 5001) isSkuRequired = true;
                            else if (field.getIdType() == 5002) isBarcodeRequired = true;
                            else if (field.getIdType() == 5003) isProductNameRequired = true;
                        }
                        if (field.getIsHidden() == 1) {
                            if (field.getIdType() == 5004) isCategoryHidden = true;
                            else if (field.getIdType() == 5005) isMuHidden = true;
                            else if (field.getIdType() == 5006) isBatchMuHidden = true;
                            else if (field.getIdType() == 5007) isFactorHidden = true;
                        }
                    }
                    return fields;
                });
    }

    /**
     * System entry field 5101 (location) may be required.
     */
    Single<List<NomOperationFields>> getAllSystemEntryFieldsByIdInventory(int IdInventory) {
        return mInventoriesRepository.getLocalInventoriesDataSource().getAllSystemEntryFieldsByIdInventorySingle(IdInventory)
                .map(fields -> {
                    for (NomOperationFields field : fields) {
                        // Only type 5101 matters here; other system entry fields pass through
                        // unchanged.
                        if (field.getIsRequired() == 1 && field.getIdType() == 5101) {
                            isLocationRequired = true;
                        }
                    }
                    return fields;
                });
    }
    //endregion loaders

    //region writes
    /**
     * A saved product marks its inventory as changed for the automatic Drive export.
     */
    Single<Ids> insertOrUpdateProduct(NomProducts item, String IdInventoryFb) {
        // The map step runs only after the write succeeds, so a failed save does not mark the
        // inventory as changed.
        return mInventoriesRepository.insertOrUpdateProduct(item, new DestinationSource(3, IdInventoryFb, true))
                .map(ids -> {
                    app.userConfigSP.markInventoryChangedForDriveAutoExport(IdInventoryFb, item.getIdInventory());
                    return ids;
                });
    }

    Single<Ids> insertOrUpdateCategory(NomCategories item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateCategory(item, new DestinationSource(3, IdInventoryFb, true));
    }

    Single<Ids> insertOrUpdateMu(NomMu item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateMu(item, new DestinationSource(3, IdInventoryFb, true));
    }

    Single<Ids> insertOrUpdateTag(NomTags item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateTag(item, new DestinationSource(3, IdInventoryFb, true));
    }

    Single<Ids> insertOrUpdateLocation(NomLocations item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateLocation(item, new DestinationSource(3, IdInventoryFb, true));
    }

    /**
     * A saved stock-out (type 2) queues the minimum stock check.
     */
    Single<Ids> insertOrUpdateEntry(DOperationsHistory item, String IdInventoryFb) {
        // A failed write never reaches the map step, so no check is queued for it.
        return mInventoriesRepository.insertOrUpdateEntry(item, new DestinationSource(3, IdInventoryFb, true))
                .map(ids -> {
                    // Only stock-outs queue the worker; stock-ins and moves never do.
                    if (item.getOperationType() == 2) {
                        // The entry's getAddedLocally value is what the worker receives.
                        MinStockWorker.enqueueWork(app, item.getAddedLocally());
                    }
                    return ids;
                });
    }

    /**
     * The product an entry belongs to.
     */
    Single<Integer> getIdProductByIdEntry(int IdEntry) {
        // The entry's owner comes back as an Ids whose local id is narrowed to int, the same as a
        // newly inserted product.
        return mInventoriesRepository.getLocalInventoriesDataSource().getProductByIdEntry(IdEntry)
                .map(ids -> ids.getLocalId().intValue());
    }

    /**
     * Unlike the other writes, the caller supplies the destination source.
     */
    Completable deleteEntry(DOperationsHistory item, DestinationSource destinationSource) {
        return mInventoriesRepository.deleteEntry(item, destinationSource);
    }

    Single<List<LProductField>> getLProductField(int IdProduct, int IdField) {
        return mInventoriesRepository.getLProductField(IdProduct, IdField);
    }

    Single<Ids> insertOrUpdateLProductField(LProductField item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateLProductField(item, new DestinationSource(3, IdInventoryFb, true));
    }

    Completable deleteLProductField(LProductField item, String IdInventoryFb) {
        return mInventoriesRepository.deleteLProductField(item, new DestinationSource(3, IdInventoryFb, true));
    }

    Single<List<LOperationField>> getLOperationField(int IdEntry, int IdField) {
        return mInventoriesRepository.getLOperationField(IdEntry, IdField);
    }

    Single<Ids> insertOrUpdateLOperationField(LOperationField item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateLOperationField(item, new DestinationSource(3, IdInventoryFb, true));
    }

    Completable deleteLOperationField(LOperationField item, String IdInventoryFb) {
        return mInventoriesRepository.deleteLOperationField(item, new DestinationSource(3, IdInventoryFb, true));
    }

    Single<Ids> insertOrUpdateLOperationTag(LOperationTag item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateLOperationTag(item, new DestinationSource(3, IdInventoryFb, true));
    }

    Completable deleteLOperationTag(LOperationTag item, String IdInventoryFb) {
        return mInventoriesRepository.deleteLOperationTag(item, new DestinationSource(3, IdInventoryFb, true));
    }

    Single<Ids> insertOrUpdateLProductTag(LProductTag item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateLProductTag(item, new DestinationSource(3, IdInventoryFb, true));
    }

    /**
     * Unlike the other link writes, these two take no inventory id and build no DestinationSource.
     */
    Completable deleteLProductTag(int IdProduct, int IdTag) {
        return mInventoriesRepository.deleteLProductTag(IdProduct, IdTag);
    }

    Completable deleteLProductTagsByIdProduct(int IdProduct) {
        return mInventoriesRepository.deleteLProductTagsByIdProduct(IdProduct);
    }

    Single<String> uploadImageToCloud(String IdUser, File image) throws FileNotFoundException {
        // The file is opened when this method is called, so a missing file throws here, before
        // anything subscribes.
        FileInputStream stream = new FileInputStream(image);
        return mInventoriesRepository.getRemoteStorageDataSource().uploadImageFile(IdUser, stream, image.getName());
    }

    Completable deleteImageFromCloud(String imageUrl) {
        return mInventoriesRepository.getRemoteStorageDataSource().deleteImageFileByUrl(imageUrl);
    }
    //endregion writes

    //region lookups in what was loaded
    DOperationsHistoryWithTagsAndFields getEntryById(int IdEntry) {
        // A linear search over the loaded entries, including inactive ones; it returns null when
        // no entry has that id.
        for (DOperationsHistoryWithTagsAndFields entry : entriesList) {
            if (entry.getIdDOperationHistory() == IdEntry) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The other half of a move: same time and type, opposite quantity.
     */
    DOperationsHistoryWithTagsAndFields getTwinEntry(DOperationsHistory entry) {
        for (DOperationsHistoryWithTagsAndFields other : entriesList) {
            // For a move logged at time T with 5 at one location, the twin is the other entry at T
            // with the same type and -5; the first such match is returned.
            if (other.getIdDOperationHistory() != entry.getIdDOperationHistory()
                    && other.getAdded().equals(entry.getAdded())
                    && other.getOperationType() == entry.getOperationType()
                    && other.getTotal() == entry.getTotal() * -1) {
                return other;
            }
        }
        return null;
    }

    NomLocations getLocationByIdLocation(int IdLocation) {
        // Null while the locations are not loaded yet, the same as an unknown id.
        if (nomLocationsList == null) return null;
        for (NomLocations location : nomLocationsList) {
            if (location.getIdNomLocation() == IdLocation) return location;
        }
        return null;
    }

    NomTags getTagById(int IdTag) {
        if (nomTagsList == null) return null;
        for (NomTags tag : nomTagsList) {
            if (tag.getIdNomTag() == IdTag) return tag;
        }
        return null;
    }

    NomCategories getCategoryById(int IdCategory) {
        if (nomCategoriesList == null) return null;
        for (NomCategories category : nomCategoriesList) {
            if (category.getIdNomCategory() == IdCategory) return category;
        }
        return null;
    }

    NomMu getMuById(int IdMu) {
        if (nomMuList == null) return null;
        for (NomMu mu : nomMuList) {
            if (mu.getIdNomMu() == IdMu) return mu;
        }
        return null;
    }

    /**
     * The selected product's value of an image field, or an empty string.
     */
    String getImageFieldValue(int IdField) {
        // The first link for the field wins, and the field's type is not checked here.
        for (LProductField value : selectedProduct.getFieldValues()) {
            if (value.getIdField() == IdField) {
                return value.getValue();
            }
        }
        return "";
    }
    //endregion

    //region parsers
    private <T extends BaseModel> BiMap<Integer, String> toBiMap(List<T> items) {
        // HashBiMap keeps both keys and names unique.
        BiMap<Integer, String> biMap = HashBiMap.create();
        for (T item : items) {
            // A repeated name keeps the last id, instead of failing the whole list.
            biMap.forcePut(item.getId(), item.getName());
        }
        return biMap;
    }

    private void parseFieldValues() {
        // Field definitions can arrive before the product does, and then this waits for the
        // product loader to call it again.
        if (selectedProduct == null) return;
        Map<Integer, Integer> fieldTypes = new HashMap<>();
        // Without field definitions the type map stays empty, so the loop only fills the value
        // map.
        if (nomProductFieldsList != null) {
            for (NomFields field : nomProductFieldsList) {
                fieldTypes.put(field.getIdNomField(), field.getIdType());
            }
        }
        // Saved so that only a change of mode, not every reparse, rebuilds the entry form.
        boolean oldIsProductionOrExpirationDate = isProductionOrExpirationDate;
        Map<Integer, String> values = new HashMap<>();
        for (LProductField fieldValue : selectedProduct.getFieldValues()) {
            // Stored before the type check, so a value whose field is unknown is still shown; a
            // repeated field id keeps its last value.
            values.put(fieldValue.getIdField(), fieldValue.getValue());
            Integer type = fieldTypes.get(fieldValue.getIdField());
            if (type == null) continue;
            try {
                // For example a type 3002 value of "1" selects production dates and "0" selects
                // expiration dates.
                if (type == 3001) {
                    productUsefulLife = Integer.parseInt(fieldValue.getValue());
                } else if (type == 3003) {
                    alertUsefulLifePercentage = Integer.parseInt(fieldValue.getValue());
                } else if (type == 3004) {
                    alertUsefulLifeDays = Integer.parseInt(fieldValue.getValue());
                } else if (type == 3002) {
                    isProductionOrExpirationDate = Integer.parseInt(fieldValue.getValue()) > 0;
                }
            } catch (NumberFormatException e) {
                // An unreadable number is logged and the earlier setting stays.
                ExceptionHelper.logException(e);
            }
        }
        // Replaced in one assignment with the new map instead of filling the old one.
        productFieldValuesMap = values;
        // The entry form shows a production or an expiration date field, so it is rebuilt when
        // the mode changes.
        if (oldIsProductionOrExpirationDate != isProductionOrExpirationDate) {
            EventBus.getDefault().post(new EventPopulateEntryCustomFields());
        }
    }

    private void parseEntries() {
        if (entriesList == null) return;
        // Sums are built in locals and published at the end, so the fields never hold
        // half-finished totals.
        double total = 0;
        SparseArray<Double> byLocation = new SparseArray<>();
        // Dates are compared as the preferred date format reads them, or as text when one does
        // not parse.
        Map<String, Double> byExpirationDate = new TreeMap<>((o1, o2) -> {
            try {
                // The TreeMap treats two keys whose dates compare equal as one key, so their stock
                // is added together.
                return app.preferredDateFormat.parse(o1).compareTo(app.preferredDateFormat.parse(o2));
            } catch (ParseException e) {
                return o1.compareTo(o2);
            }
        });
        int singleEntries = 0;
        int moveEntries = 0;
        for (DOperationsHistoryWithTagsAndFields entry : entriesList) {
            // Entries with any status other than 1 add nothing to totals, breakdowns or the entry
            // count.
            if (entry.getStatus() != 1) continue;
            // Moves are counted here too: a move of 5 from location 1 to 2 gives -5 at 1 and +5 at
            // 2.
            byLocation.put(entry.getIdLocation(), byLocation.get(entry.getIdLocation(), 0.0) + entry.getTotal());
            // Until the entry fields are loaded, the breakdown stays empty; the entry field loader
            // then calls this again.
            if (expDateEntryIdField != 0) {
                for (LOperationField fieldValue : entry.getFields()) {
                    if (fieldValue.getIdField() == expDateEntryIdField) {
                        Double old = byExpirationDate.get(fieldValue.getValue());
                        byExpirationDate.put(fieldValue.getValue(), (old == null ? 0.0 : old) + entry.getTotal());
                        // Only the first value of the expiration field in an entry is counted.
                        break;
                    }
                }
            }
            // A move adds to one location what it takes from another, so it leaves the total.
            if (entry.getOperationType() != 3) {
                total += entry.getTotal();
                singleEntries++;
            } else {
                moveEntries++;
            }
        }
        totalStockAmount = total;
        stockByLocation = byLocation;
        stockByExpirationDate = byExpirationDate;
        // Two move rows count as one entry: 3 other entries and 4 move rows give 3 + 4 / 2 = 5,
        // and an odd row is dropped by integer division.
        numberOfEntries = singleEntries + moveEntries / 2;
    }
    //endregion parsers

    //region getters setters
    String getScannedBarcode() {
        return scannedBarcode;
    }

    void setScannedBarcode(String scannedBarcode) {
        // Read by EntriesActivity when it creates a new product for a scanned barcode.
        this.scannedBarcode = scannedBarcode;
    }

    String getScannedExpirationDate() {
        return scannedExpirationDate;
    }

    void setScannedExpirationDate(String scannedExpirationDate) {
        this.scannedExpirationDate = scannedExpirationDate;
    }

    void setmPagerPosition(int mPagerPosition) {
        this.mPagerPosition = mPagerPosition;
    }
    //endregion

    void zoomImageFromThumb(Context context, ImageView expandedImage, View thumbView, String imageName) {
        // Set before the zoom starts; the callback passed to ImageUtils sets it back to false.
        IS_BIG_IMAGE_OPENED = true;
        ImageUtils.zoomImageFromThumb(context, localFilesystemDataSource, expandedImage, thumbView, imageName, () -> IS_BIG_IMAGE_OPENED = false);
    }
}
