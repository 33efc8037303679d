/*
 * Backs the product transactions screen by turning repository streams into cached lists, lookup
 * maps and derived stock totals. The streams cover one product, its transactions, and the
 * inventory's categories, locations, tags, measure units and field definitions, and each arrival
 * is announced through LiveData and EventBus. Each Flowable caches inside its map step, so nothing
 * is stored until something subscribes. The parsers depend on one another: product field values
 * are typed through the map built from the product fields stream, and the expiration breakdown
 * needs the field id found in the transaction fields stream, so those definition streams should
 * emit first. Writes go through repository wrappers that carry a DestinationSource, and an image
 * helper animates a thumbnail into a full view and back.
 */
package ro.telnera.inventory.ui.transactions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bumptech.glide.Glide;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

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
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.transactions._events.EventGotCategories;
import ro.telnera.inventory.ui.transactions._events.EventGotLocations;
import ro.telnera.inventory.ui.transactions._events.EventGotMU;
import ro.telnera.inventory.ui.transactions._events.EventGotNomFields;
import ro.telnera.inventory.ui.transactions._events.EventGotNomTags;
import ro.telnera.inventory.ui.transactions._events.EventGotNomTransactionFields;
import ro.telnera.inventory.ui.transactions._events.EventGotProductWithFieldsAndTags;
import ro.telnera.inventory.ui.transactions._events.EventGotTransactionsWithFieldsAndTags;
import ro.telnera.inventory.ui.transactions._events.EventPopulateTransactionCustomFields;
import ro.telnera.inventory.utils.BaseModelNameLookup;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.LocationNameLookup;
import ro.telnera.inventory.utils.misc.NumberFormatter;

/**
 * Its fields are filled as streams emit and are read directly by screen code in the same package,
 * so most have package visibility rather than accessors.
 */
public class TransactionsViewModel extends ViewModel {
    /**
     * Folder name handed to the local filesystem source when an image name is not a valid URL.
     */
    private static final String IMAGES = "images";
    List<DOperationsHistoryWithTagsAndFields> transactionsList;
    List<NomCategories> nomCategoriesList;
    List<NomTags> nomTagsList;
    List<NomMu> nomMuList;
    public List<NomLocations> nomLocationsList;
    public MutableLiveData<List<NomCategories>> nomCategoriesLiveData = new MutableLiveData<>();
    public MutableLiveData<List<NomMu>> nomMusLiveData = new MutableLiveData<>();
    public MutableLiveData<List<NomFields>> nomProductFieldsLiveData = new MutableLiveData<>();
    public MutableLiveData<NomProductsWithFieldsAndTags> selectedProductLiveData = new MutableLiveData<>();
    private final GeneralRepository mInventoriesRepository;
    /**
     * Field id to raw value for the selected product, replaced by a new map on every product
     * emission.
     */
    public Map<Integer, String> productFieldValuesMap;
    List<NomFields> systemProductFieldsFromDb;
    List<NomOperationFields> systemTransactionFieldsFromDb;
    List<NomOperationFields> nomTransactionFieldsList;
    /**
     * Product field id to its type id, rebuilt by parseNomProductFields; parseFieldValues reads it
     * to recognise the useful-life settings.
     */
    Map<Integer, Integer> nomFieldToIdTypeMap;
    Map<Integer, Integer> transactionIdFieldToIdTypeMap;
    /**
     * Keyed by getId() of each transaction field, while transactionIdFieldToIdTypeMap is keyed by
     * getIdNomOperationField().
     */
    Map<Integer, String> nomTransactionFieldsMap;
    /**
     * Location of the first transaction in the latest non-empty list; an empty emission leaves the
     * earlier value in place.
     */
    int lastTransactionLocationId = 0;
    /**
     * Location whose default flag is above 0, set by parseNomLocations and cacheLocation.
     */
    NomLocations defaultLocation;
    public NomFields nfcField = null;
    NomOperationFields priceField;
    private final BaseModelNameLookup<NomMu> nomMuLookup = new BaseModelNameLookup<>();
    private final LocationNameLookup nomLocationsLookup = new LocationNameLookup();
    private final BaseModelNameLookup<NomCategories> nomCategoriesLookup = new BaseModelNameLookup<>();
    private final BaseModelNameLookup<NomTags> nomTagsLookup = new BaseModelNameLookup<>();

    /**
     * Location id to the summed totals of status-1 transactions, rebuilt from scratch by
     * parseTransactions.
     */
    SparseArray<Double> stockByLocation = new SparseArray<>();
    private String scannedBarcode = "";
    private String scannedExpirationDate = "";
    /**
     * Expiration date string to summed totals, ordered by the parsed date through the comparator
     * built in parseTransactions.
     */
    Map<String, Double> stockByExpirationDate;
    int numberOfTransactions;
    double totalStockAmount;
    /**
     * Id of the first transaction field of type 4001; while it stays 0 the expiration breakdown is
     * skipped.
     */
    int expDateTransactionIdField = 0;
    private int mPagerPosition;
    /**
     * Mirrors the useful life mode value (type 3002): true when it is above 0.
     */
    boolean isProductionOrExpirationDate = false;
    int productUsefulLife = 0;
    int alertUsefulLifePercentage = 0;
    int alertUsefulLifeDays = 0;
    public NomProductsWithFieldsAndTags selectedProduct;
    private ILocalFilesystemDataSource localFilesystemDataSource;
    /**
     * The zoom animation currently running, or null; each listener clears it when its animation
     * ends or is cancelled.
     */
    public Animator mCurrentAnimator;
    /**
     * True from the moment an image is zoomed until the user taps the expanded image to close it.
     */
    public boolean IS_BIG_IMAGE_OPENED = false;
    /**
     * These flags are only ever set to true by the system field loaders; nothing in this class
     * resets them to false.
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
    private MyApplication app;

    /**
     * Immutable row for a product that has positive stock at one location, built by
     * getPositiveStockProductsAtLocation, so positiveQty is always above 0 there.
     */
    public static class LocationStockProduct {
        private final int productId;
        private final String productIdFb;
        private final String productDisplayName;
        private final double positiveQty;

        public LocationStockProduct(int productId, String productIdFb, String productDisplayName, double positiveQty) {
            this.productId = productId;
            this.productIdFb = productIdFb;
            this.productDisplayName = productDisplayName;
            this.positiveQty = positiveQty;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductIdFb() {
            return productIdFb;
        }

        public String getProductDisplayName() {
            return productDisplayName;
        }

        public double getPositiveQty() {
            return positiveQty;
        }
    }

    /**
     * The filesystem source is obtained here rather than passed in, and it is used only to load
     * local images for zooming.
     */
    public TransactionsViewModel(MyApplication application, GeneralRepository dataSource) {
        this.app = application;
        mInventoriesRepository = dataSource;
        localFilesystemDataSource = Injection.provideLocalFilesystemSource(application);
    }


    /**
     * Emissions closer together than 300 ms collapse to the last one. The side effects run only
     * for values that pass the debounce and only while something subscribes.
     */
    Flowable<NomProductsWithFieldsAndTags> getProductWithFieldValuesByIdProduct(int IdProduct) {
        return mInventoriesRepository.getProductWithFieldValuesByIdProductFlowable(IdProduct)
                .debounce(300, TimeUnit.MILLISECONDS)
                .map(nomProductsWithFieldsAndTags -> {
                    Log.d(C.T3, "[Product] GoT PRODUCTS, sending event");
                    Functions.logThread("getProductWithFieldValuesByIdProduct");
                    // Order matters: selectedProduct must be set before the event fires, and
                    // parseFieldValues needs nomFieldToIdTypeMap from
                    // getAllProductFieldsByIdInventory, or every value is logged and skipped.
                    selectedProduct = nomProductsWithFieldsAndTags;
                    selectedProductLiveData.postValue(nomProductsWithFieldsAndTags);
                    parseFieldValues(nomProductsWithFieldsAndTags.getFieldValues());
                    EventBus.getDefault().post(new EventGotProductWithFieldsAndTags());
                    return nomProductsWithFieldsAndTags;
                });
    }

    /**
     * Debounced the same way as the product stream; derived stock figures are recomputed for each
     * list that passes.
     */
    Flowable<List<DOperationsHistoryWithTagsAndFields>> getTransactionsByIdProduct(int IdProduct) {
        return mInventoriesRepository.getAllWithTagsAndFieldsByIdProductFlowable(IdProduct)
                .debounce(300, TimeUnit.MILLISECONDS)
                .map(dOperationsHistoryWithTagsAndFields -> {
                    this.transactionsList = dOperationsHistoryWithTagsAndFields;
                    if (dOperationsHistoryWithTagsAndFields.size() > 0) {
                        // Takes the first element as is, so which transaction counts as last
                        // depends on the order the repository returns.
                        lastTransactionLocationId = dOperationsHistoryWithTagsAndFields.get(0).getIdLocation();
                    }
                    // Parsing happens before the event, so listeners read totalStockAmount,
                    // stockByLocation and stockByExpirationDate already updated.
                    parseTransactions(dOperationsHistoryWithTagsAndFields);
                    EventBus.getDefault().post(new EventGotTransactionsWithFieldsAndTags());
                    return transactionsList;
                });
    }

    /**
     * Stores the list, posts it to LiveData, rebuilds the name lookup, then posts the event; the
     * lookup is filled after the LiveData post, but postValue delivers later on the main thread.
     */
    public Flowable<List<NomCategories>> getAllCategoriesByIdInventory(int IdInventory) {
        return mInventoriesRepository.getAllCategoriesByIdInventoryFlowable(IdInventory)
                .map(nomCategoriesFromDb -> {
                    Log.d(C.T3, "[Categories] GoT Categories, sending event");
                    nomCategoriesList = nomCategoriesFromDb;
                    this.nomCategoriesLiveData.postValue(nomCategoriesFromDb);
                    parseNomCategories(nomCategoriesFromDb);
                    EventBus.getDefault().post(new EventGotCategories());
                    return nomCategoriesFromDb;
                });
    }

    /**
     * Locations are not posted to LiveData; listeners learn of them only through
     * EventGotLocations.
     */
    public Flowable<List<NomLocations>> getAllLocationsByIdInventory(int IdInventory) {
        return mInventoriesRepository.getAllLocationsByIdInventoryFlowable(IdInventory)
                .map(nomLocationsFromDb -> {
                    Log.d(C.T3, "[Locations] GoT Locations, sending event");
                    nomLocationsList = nomLocationsFromDb;
                    parseNomLocations(nomLocationsFromDb);
                    EventBus.getDefault().post(new EventGotLocations());
                    return nomLocationsList;
                });
    }

    /**
     * Same pattern as categories, without LiveData: store, rebuild the name lookup, post
     * EventGotNomTags.
     */
    Flowable<List<NomTags>> getAllTags(int IdInventory) {
        return mInventoriesRepository.getAllTagsFlowable(IdInventory)
                .map(nomTagsFromDb -> {
                    Log.d(C.T3, "[Tags] GoT Tags, sending event");
                    nomTagsList = nomTagsFromDb;
                    parseNomTags(nomTagsFromDb);
                    EventBus.getDefault().post(new EventGotNomTags());
                    return nomTagsList;
                });
    }

    /**
     * Posts the list to nomMusLiveData before rebuilding nomMuLookup, then sends EventGotMU.
     */
    Flowable<List<NomMu>> getAllMuFlowable(int IdInventory) {
        return mInventoriesRepository.getAllMuFlowable(IdInventory)
                .map(nomMuFromDb -> {
                    Log.d(C.T3, "[MU] GoT MU, sending event" + ", size: " + nomMuFromDb.size() + " ");
                    nomMuList = nomMuFromDb;
                    nomMusLiveData.postValue(nomMuFromDb);
                    parseNomMu(nomMuFromDb);
                    EventBus.getDefault().post(new EventGotMU());
                    return nomMuFromDb;
                });
    }


    /**
     * The type map and nfcField are rebuilt before the LiveData post and the event, so anyone
     * reacting to either sees them ready.
     */
    public Flowable<List<NomFields>> getAllProductFieldsByIdInventory(int IdInventory) {
        return mInventoriesRepository.getAllProductFieldsByIdInventoryFlowable(IdInventory)
                .map(nomFieldsFromDb -> {
                    Log.d(C.T4, "[NomFields] GoT NomFields, sending event" + ", size: " + nomFieldsFromDb.size());
                    parseNomProductFields(nomFieldsFromDb);
                    nomProductFieldsLiveData.postValue(nomFieldsFromDb);
                    EventBus.getDefault().post(new EventGotNomFields());
                    return nomFieldsFromDb;
                });
    }

    /**
     * Rebuilds both transaction field maps and may set expDateTransactionIdField and priceField
     * before EventGotNomTransactionFields goes out.
     */
    public Flowable<List<NomOperationFields>> getAllTransactionFieldsByIdInventory(int IdInventory) {
        return mInventoriesRepository.getAllTransactionFieldsByIdInventoryFlowable(IdInventory)
                .map(nomOperationFieldsFromDb -> {
                    Log.d(C.T3, "[NomOperationFields] GoT NomOperationFields, sending event");
                    this.nomTransactionFieldsList = nomOperationFieldsFromDb;
                    parseTransactionFields(nomOperationFieldsFromDb);
                    EventBus.getDefault().post(new EventGotNomTransactionFields());
                    return nomTransactionFieldsList;
                });
    }

    /**
     * Reads the required and hidden flags of the system product fields into the public booleans; a
     * field may set one required flag and one hidden flag in the same pass.
     */
    public Single<List<NomFields>> getAllSystemProductFieldsByIdInventory(int IdInventory) {
        return mInventoriesRepository.getLocalInventoriesDataSource()
                .getAllSystemProductFieldsByIdInventorySingle(IdInventory)
                .map(nomFields -> {
                    systemProductFieldsFromDb = nomFields;
                    for (int i = 0; i < systemProductFieldsFromDb.size(); i++) {
                        NomFields field = systemProductFieldsFromDb.get(i);
                        if (field.getIsRequired() == 1) {
                            // system field types: 5001 SKU, 5002 barcode, 5003 product name
                            if (field.getIdType() == 5001) {
                                isSkuRequired = true;
                            } else if (field.getIdType() == 5002) {
                                isBarcodeRequired = true;
                            } else if (field.getIdType() == 5003) {
                                isProductNameRequired = true;
                            }
                        }

                        if (field.getIsHidden() == 1) {
                            // system field types: 5004 category, 5005 MU, 5006 batch MU, 5007 batch factor
                            if (field.getIdType() == 5004) {
                                isCategoryHidden = true;
                            } else if (field.getIdType() == 5005) {
                                isMuHidden = true;
                            } else if (field.getIdType() == 5006) {
                                isBatchMuHidden = true;
                            } else if (field.getIdType() == 5007) {
                                isFactorHidden = true;
                            }
                        }
                    }
                    return systemProductFieldsFromDb;
                });
    }

    public Single<List<NomOperationFields>> getAllSystemTransactionFieldsByIdInventory(int IdInventory) {
        return mInventoriesRepository.getLocalInventoriesDataSource()
                .getAllSystemTransactionFieldsByIdInventorySingle(IdInventory)
                .map(nomOperationFields -> {
                    // Only the location field (5101) matters here, so the loop stops at the first
                    // required one.
                    systemTransactionFieldsFromDb = nomOperationFields;
                    for (int i = 0; i < systemTransactionFieldsFromDb.size(); i++) {
                        NomOperationFields field = systemTransactionFieldsFromDb.get(i);
                        if (field.getIsRequired() == 1) {
                            // 5101 is the location system field
                            if (field.getIdType() == 5101) {
                                isLocationRequired = true;
                                break;
                            }
                        }
                    }
                    return systemTransactionFieldsFromDb;
                });
    }

    public Single<List<LProductField>> getLProductField(int IdProduct, int IdField) {
        return mInventoriesRepository.getLProductField(IdProduct, IdField);
    }

    public Single<List<LOperationField>> getLOperationField(int IdTransaction, int IdField) {
        return mInventoriesRepository.getLOperationField(IdTransaction, IdField);
    }

    public Single<List<DOperationsHistory>> getAllTransactionsByIdLocationSingle(int idLocation) {
        return mInventoriesRepository.getAllTransactionsByIdLocationSingle(idLocation);
    }

    public Single<List<NomProducts>> getAllProductsByInventory(int idInventory) {
        return mInventoriesRepository.getAllProductsByInventory(idInventory);
    }

    /**
     * Runs both queries and joins them. For example, transactions of +10 and -4 for product 7 plus
     * a status-0 +5 give a quantity of 6, so product 7 is listed with 6.
     */
    public Single<List<LocationStockProduct>> getPositiveStockProductsAtLocation(int idInventory, int idLocation) {
        return Single.zip(
                getAllTransactionsByIdLocationSingle(idLocation),
                getAllProductsByInventory(idInventory),
                (transactions, products) -> {
                    Map<Integer, Double> quantitiesByProduct = new HashMap<>();
                    for (int i = 0; i < transactions.size(); i++) {
                        DOperationsHistory transaction = transactions.get(i);
                        // Only status above 0 counts toward the sum; other statuses are ignored.
                        if (transaction.getStatus() > 0) {
                            // Sums are kept per product id, starting from 0.0 the first time a
                            // product appears.
                            double currentQty = quantitiesByProduct.containsKey(transaction.getIdProduct())
                                    ? quantitiesByProduct.get(transaction.getIdProduct())
                                    : 0.0;
                            quantitiesByProduct.put(transaction.getIdProduct(), currentQty + transaction.getTotal());
                        }
                    }

                    Map<Integer, NomProducts> productsById = new HashMap<>();
                    for (int i = 0; i < products.size(); i++) {
                        NomProducts product = products.get(i);
                        productsById.put(product.getIdNomProduct(), product);
                    }

                    List<LocationStockProduct> result = new ArrayList<>();
                    for (Map.Entry<Integer, Double> entry : quantitiesByProduct.entrySet()) {
                        double quantity = entry.getValue();
                        // Zero and negative balances are dropped, so a product whose stock was
                        // fully taken out does not appear.
                        if (quantity <= 0) {
                            continue;
                        }
                        int idProduct = entry.getKey();
                        NomProducts product = productsById.get(idProduct);
                        // A product id with no matching product still gets a row, with an empty fb
                        // id and a placeholder name from resolveProductDisplayName.
                        String productFbId = product != null ? product.getIdNomProductFb() : "";
                        String displayName = resolveProductDisplayName(product, idProduct);
                        result.add(new LocationStockProduct(idProduct, productFbId, displayName, quantity));
                    }

                    // Sorted case-insensitively by display name so the list order does not depend
                    // on HashMap iteration order.
                    result.sort((left, right) -> left.getProductDisplayName().compareToIgnoreCase(right.getProductDisplayName()));
                    return result;
                });
    }

    /**
     * Builds one transaction per product that takes out its whole positive quantity, then saves
     * them one after another.
     */
    public Completable clearLocationStockWithOutTransactions(List<LocationStockProduct> products,
                                                             NomLocations sourceLocation,
                                                             String IdInventoryFb,
                                                             String addedByUsername) {
        // Nothing to do for a null or empty list or no source location; returns an already
        // completed Completable.
        if (products == null || products.isEmpty() || sourceLocation == null) {
            return Completable.complete();
        }

        List<Completable> operations = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            LocationStockProduct product = products.get(i);
            double qty = product.getPositiveQty();
            // Rows with a quantity of 0 or less are skipped, so they create no transaction.
            if (qty <= 0) {
                continue;
            }
            // The string argument is the quantity without grouping separators, while the numeric
            // total is the negated absolute quantity, so 6.0 becomes -6.0.
            String total = NumberFormatter.formatDoubleNoGrouping(qty);
            // The same timestamp is used for both date arguments of the new transaction.
            String currentDateTime = Functions.getDateTime();
            DOperationsHistory transaction = new DOperationsHistory(
                    total,
                    1.0,
                    -1 * Math.abs(qty),
                    currentDateTime,
                    currentDateTime,
                    1,
                    2,
                    addedByUsername,
                    product.getProductId(),
                    sourceLocation.getIdNomLocation(),
                    product.getProductIdFb(),
                    sourceLocation.getIdNomLocationFb());

            // Each save goes through insertOrUpdateTransaction, so its MinStockWorker rule
            // applies; the returned Ids are discarded.
            operations.add(
                    insertOrUpdateTransaction(transaction, IdInventoryFb)
                            .ignoreElement()
            );
        }

        if (operations.isEmpty()) {
            return Completable.complete();
        }

        // concat subscribes to each save only after the previous one completes, so saves run in
        // order and the first failure stops the rest.
        return Completable.concat(operations);
    }

    /**
     * Picks the first non-blank of short name, numeric SKU and SKU, trimmed. A product with a
     * blank short name and numeric SKU "  123 " shows "123"; a null product shows "Product #" with
     * the id.
     */
    private String resolveProductDisplayName(NomProducts product, int productId) {
        if (product == null) {
            return "Product #" + productId;
        }

        String shortName = product.getShortName();
        if (shortName != null && !shortName.trim().isEmpty()) {
            return shortName.trim();
        }

        String numericSku = product.getNumericSKU();
        if (numericSku != null && !numericSku.trim().isEmpty()) {
            return numericSku.trim();
        }

        String sku = product.getSku();
        if (sku != null && !sku.trim().isEmpty()) {
            return sku.trim();
        }

        return "Product #" + productId;
    }

    /**
     * Only after the repository succeeds is the inventory flagged for automatic Drive export; a
     * failed save leaves the flag alone.
     */
    public Single<Ids> insertOrUpdateProduct(NomProducts item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateProduct(item, new DestinationSource(3, IdInventoryFb, true))
                .map(ids -> {
                    app.userConfigSP.markInventoryChangedForDriveAutoExport(IdInventoryFb, item.getIdInventory());
                    return ids;
                });
    }

    public Single<Ids> insertOrUpdateMu(NomMu item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateMu(item, new DestinationSource(3, IdInventoryFb, true));
    }

    public Single<Ids> insertOrUpdateCategory(NomCategories item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateCategory(item, new DestinationSource(3, IdInventoryFb, true));
    }

    public Single<Ids> insertOrUpdateLProductField(LProductField item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateLProductField(item, new DestinationSource(3, IdInventoryFb, true));
    }

    public Single<Ids> insertOrUpdateProductField(NomFields item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateProductField(item, new DestinationSource(3, IdInventoryFb, true));
    }

    /**
     * After a successful save, a transaction of operation type 2 queues MinStockWorker with its
     * getAddedLocally value; other types queue nothing.
     */
    public Single<Ids> insertOrUpdateTransaction(DOperationsHistory item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateTransaction(item, new DestinationSource(3, IdInventoryFb, true))
                .map(ids -> {
                    if (item.getOperationType() == 2) {
                        MinStockWorker.enqueueWork(app, item.getAddedLocally());
                    }
                    return ids;
                });
    }

    public Single<Ids> insertOrUpdateLocation(NomLocations item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateLocation(item, new DestinationSource(3, IdInventoryFb, true));
    }

    public Single<Ids> insertOrUpdateTag(NomTags item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateTag(item, new DestinationSource(3, IdInventoryFb, true));
    }

    /**
     * This writer passes 1 as the first DestinationSource argument, where the other writers here
     * pass 3.
     */
    Single<Ids> insertOrUpdateLProductTag(LProductTag item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateLProductTag(item, new DestinationSource(1, IdInventoryFb, true));
    }

    public Single<Ids> insertOrUpdateLOperationField(LOperationField item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateLOperationField(item, new DestinationSource(3, IdInventoryFb, true));
    }

    public Single<Ids> insertOrUpdateLOperationTag(LOperationTag item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateLOperationTag(item, new DestinationSource(3, IdInventoryFb, true));
    }

    Completable deleteLOperationTag(LOperationTag item, String IdInventoryFb) {
        return mInventoriesRepository.deleteLOperationTag(item, new DestinationSource(3, IdInventoryFb, true));
    }

    public Completable deleteLProductField(LProductField item, String IdInventoryFb) {
        return mInventoriesRepository.deleteLProductField(item, new DestinationSource(3, IdInventoryFb, true));
    }

    /**
     * These two tag link deletes take plain ids and pass no DestinationSource to the repository.
     */
    public Completable deleteLProductTag(int idProduct, int idTag) {
        return mInventoriesRepository.deleteLProductTag(idProduct, idTag);
    }

    Completable deleteLProductTagsByIdProduct(int IdProduct) {
        return mInventoriesRepository.deleteLProductTagsByIdProduct(IdProduct);
    }

    Completable deleteLOperationField(LOperationField item, String IdInventoryFb) {
        return mInventoriesRepository.deleteLOperationField(item, new DestinationSource(3, IdInventoryFb, true));
    }

    /**
     * The file is opened before the upload Single is built, so a missing file throws right away
     * instead of failing the Single.
     */
    public Single<String> uploadImageToCloud(String IdUser, File image) throws FileNotFoundException {
        FileInputStream stream = new FileInputStream(image);
        return mInventoriesRepository.getRemoteStorageDataSource().uploadImageFile(IdUser, stream, image.getName());
    }

    public Completable deleteImageFromCloud(String imageUrl) {
        return mInventoriesRepository.getRemoteStorageDataSource().deleteImageFileByUrl(imageUrl);
    }

    Completable deleteTransaction(DOperationsHistory item, DestinationSource destinationSource) {
        return mInventoriesRepository.deleteTransaction(item, destinationSource);
    }

    Single<Ids> getProductByIdTransaction(int IdTransaction) {
        return mInventoriesRepository.getLocalInventoriesDataSource().getProductByIdTransaction(IdTransaction);
    }


    /**
     * Linear scan of the last transaction list emitted by getTransactionsByIdProduct; returns null
     * when no id matches.
     */
    DOperationsHistoryWithTagsAndFields getTransactionById(int IdTransaction) {
        for (int i = 0; i < transactionsList.size(); i++) {
            if (transactionsList.get(i).getIdDOperationHistory() == IdTransaction) {
                return transactionsList.get(i);
            }
        }
        return null;
    }

    /**
     * The lookups below scan their cached list and return null when it is still null or nothing
     * matches.
     */
    public NomTags getTagById(int IdTag) {
        if (nomTagsList == null) return null;
        for (int i = 0; i < nomTagsList.size(); i++) {
            if (nomTagsList.get(i).getIdNomTag() == IdTag) {
                return nomTagsList.get(i);
            }
        }
        return null;
    }

    NomCategories getCategoryById(int IdCategory) {
        if (nomCategoriesList == null) return null;
        for (int i = 0; i < nomCategoriesList.size(); i++) {
            if (nomCategoriesList.get(i).getIdNomCategory() == IdCategory) {
                return nomCategoriesList.get(i);
            }
        }
        return null;
    }

    NomMu getMuById(int IdMu) {
        if (nomMuList == null) return null;
        for (int i = 0; i < nomMuList.size(); i++) {
            if (nomMuList.get(i).getIdNomMu() == IdMu) {
                return nomMuList.get(i);
            }
        }
        return null;
    }

    NomLocations getLocationByIdLocation(int IdLocation) {
        if (nomLocationsList == null) return null;
        for (int i = 0; i < nomLocationsList.size(); i++) {
            if (nomLocationsList.get(i).getIdNomLocation() == IdLocation) {
                return nomLocationsList.get(i);
            }
        }
        return null;
    }

    /**
     * Resolves a name to an id through the lookup, then to the cached object; null when the name
     * is unknown or the id is not in nomLocationsList.
     */
    public NomLocations getPrimaryLocationByName(String locationName) {
        Integer primaryId = nomLocationsLookup.getPrimaryIdByName(locationName);
        if (primaryId == null) {
            return null;
        }
        return getLocationByIdLocation(primaryId);
    }

    public boolean hasLocationName(String locationName) {
        return nomLocationsLookup.containsName(locationName);
    }

    public String getLocationNameById(int idLocation) {
        return nomLocationsLookup.getNameById(idLocation);
    }

    public NomTags getPrimaryTagByName(String tagName) {
        Integer primaryId = nomTagsLookup.getPrimaryIdByName(tagName);
        if (primaryId == null) {
            return null;
        }
        return getTagById(primaryId);
    }

    public boolean hasTagName(String tagName) {
        return nomTagsLookup.containsName(tagName);
    }

    public String getTagNameById(int idTag) {
        return nomTagsLookup.getNameById(idTag);
    }

    /**
     * Adds a tag to the cache or replaces the entry with the same id, then updates the name lookup
     * so the by-name getters see it at once.
     */
    public void cacheTag(NomTags tag) {
        if (tag == null) return;
        if (nomTagsList == null) {
            nomTagsList = new ArrayList<>();
        }

        boolean replaced = false;
        for (int i = 0; i < nomTagsList.size(); i++) {
            if (nomTagsList.get(i).getIdNomTag() == tag.getIdNomTag()) {
                nomTagsList.set(i, tag);
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            nomTagsList.add(tag);
        }
        nomTagsLookup.put(tag);
    }

    public NomCategories getPrimaryCategoryByName(String categoryName) {
        Integer primaryId = nomCategoriesLookup.getPrimaryIdByName(categoryName);
        if (primaryId == null) {
            return null;
        }
        return getCategoryById(primaryId);
    }

    public boolean hasCategoryName(String categoryName) {
        return nomCategoriesLookup.containsName(categoryName);
    }

    public String getCategoryNameById(int idCategory) {
        return nomCategoriesLookup.getNameById(idCategory);
    }

    /**
     * Same replace-or-add as cacheTag, but it also reposts the list to LiveData.
     */
    public void cacheCategory(NomCategories category) {
        if (category == null) return;
        if (nomCategoriesList == null) {
            nomCategoriesList = new ArrayList<>();
        } else {
            // The list is copied before it changes, so the list object already handed to LiveData
            // observers is never mutated.
            nomCategoriesList = new ArrayList<>(nomCategoriesList);
        }

        boolean replaced = false;
        for (int i = 0; i < nomCategoriesList.size(); i++) {
            if (nomCategoriesList.get(i).getIdNomCategory() == category.getIdNomCategory()) {
                nomCategoriesList.set(i, category);
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            nomCategoriesList.add(category);
        }
        // A further copy is posted, so later calls to this method cannot change what observers
        // received.
        nomCategoriesLiveData.postValue(new ArrayList<>(nomCategoriesList));
        nomCategoriesLookup.put(category);
    }

    public NomMu getPrimaryMuByName(String muName) {
        Integer primaryId = nomMuLookup.getPrimaryIdByName(muName);
        if (primaryId == null) {
            return null;
        }
        return getMuById(primaryId);
    }

    public boolean hasMuName(String muName) {
        return nomMuLookup.containsName(muName);
    }

    public String getMuNameById(int idMu) {
        return nomMuLookup.getNameById(idMu);
    }

    public void cacheMu(NomMu mu) {
        if (mu == null) return;
        if (nomMuList == null) {
            nomMuList = new ArrayList<>();
        } else {
            // Copied for the same reason as in cacheCategory: nomMusLiveData observers may still
            // hold the old list.
            nomMuList = new ArrayList<>(nomMuList);
        }

        boolean replaced = false;
        for (int i = 0; i < nomMuList.size(); i++) {
            if (nomMuList.get(i).getIdNomMu() == mu.getIdNomMu()) {
                nomMuList.set(i, mu);
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            nomMuList.add(mu);
        }
        nomMusLiveData.postValue(new ArrayList<>(nomMuList));
        nomMuLookup.put(mu);
    }

    /**
     * Updates nomLocationsList in place and the name lookup; there is no LiveData for locations.
     */
    public void cacheLocation(NomLocations location) {
        if (location == null) return;
        if (nomLocationsList == null) {
            nomLocationsList = new ArrayList<>();
        }

        boolean replaced = false;
        for (int i = 0; i < nomLocationsList.size(); i++) {
            if (nomLocationsList.get(i).getIdNomLocation() == location.getIdNomLocation()) {
                nomLocationsList.set(i, location);
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            nomLocationsList.add(location);
        }
        nomLocationsLookup.put(location);

        // A cached default location replaces defaultLocation; caching a non-default one never
        // clears it.
        if (location.getIsDefaultLocation() > 0) {
            defaultLocation = location;
        }
    }

    /**
     * Finds another transaction with the same added string and operation type and a total of
     * exactly the opposite sign, such as -5.0 for 5.0; returns null if none exists.
     */
    DOperationsHistoryWithTagsAndFields getTwinTransaction(DOperationsHistory transaction) {
        for (int i = 0; i < transactionsList.size(); i++) {
            if (transactionsList.get(i).getIdDOperationHistory() != transaction.getIdDOperationHistory()
                    && transactionsList.get(i).getAdded().equals(transaction.getAdded())
                    && transactionsList.get(i).getOperationType() == transaction.getOperationType()
                    && transactionsList.get(i).getTotal() == transaction.getTotal() * -1
            ) {
                return transactionsList.get(i);
            }
        }
        return null;
    }


    //region parsers
    private void parseFieldValues(List<LProductField> fieldValues) {

        // A new map is built each time, so values from the previously selected product never carry
        // over.
        productFieldValuesMap = new HashMap<>();
        for (int i = 0; i < fieldValues.size(); i++) {
            try {
                // The raw value is stored before its type is looked up, so it stays in the map
                // even if the type step throws.
                productFieldValuesMap.put(fieldValues.get(i).getIdField(), fieldValues.get(i).getValue());
                // A field id missing from nomFieldToIdTypeMap makes this unboxing throw; the outer
                // catch logs it and moves on to the next value.
                int IDType = nomFieldToIdTypeMap.get(fieldValues.get(i).getIdField());

                // 3001 useful life, 3003 alert percentage, 3004 alert days, 3002 useful life mode
                if (IDType == 3001) {
                    try {
                        productUsefulLife = Integer.parseInt(fieldValues.get(i).getValue());
                    } catch (Exception e) {
                        ExceptionHelper.logException(e);
                    }
                } else if (IDType == 3003) {
                    try {
                        alertUsefulLifePercentage = Integer.parseInt(fieldValues.get(i).getValue());
                    } catch (Exception e) {
                        ExceptionHelper.logException(e);
                    }
                } else if (IDType == 3004) {
                    try {
                        alertUsefulLifeDays = Integer.parseInt(fieldValues.get(i).getValue());
                    } catch (Exception e) {
                        ExceptionHelper.logException(e);
                    }
                } else if (IDType == 3002) {
                    // Unlike the other settings, this parse has no inner catch, so a bad value
                    // reaches the outer catch and the mode keeps its old state.
                    int useFulLifeMode = Integer.parseInt(fieldValues.get(i).getValue());
                    boolean oldIsProductiONorExpirationDate = isProductionOrExpirationDate;
                    if (useFulLifeMode > 0) {
                        isProductionOrExpirationDate = true;
                    } else {
                        isProductionOrExpirationDate = false;
                    }
                    // The event goes out only when the mode really changes, so repeated emissions
                    // of the same product do not rebuild the custom fields.
                    if (oldIsProductiONorExpirationDate != isProductionOrExpirationDate) {
                        EventBus.getDefault().post(new EventPopulateTransactionCustomFields());
                    }
                }
            } catch (Exception e) {
                ExceptionHelper.logException(e);
            }
        }
    }


    private void parseNomLocations(List<NomLocations> nomLocationsFromDb) {
        // Reset first so a list without a default leaves it null; if several are flagged, the last
        // one in the list wins.
        defaultLocation = null;
        nomLocationsLookup.replaceAll(nomLocationsFromDb);
        for (int i = 0; i < nomLocationsFromDb.size(); i++) {
            if (nomLocationsFromDb.get(i).getIsDefaultLocation() > 0) {
                defaultLocation = nomLocationsFromDb.get(i);
            }
        }
    }

    /**
     * Lookup rebuild failures are logged and swallowed, so the stream still emits and the event is
     * still posted.
     */
    private void parseNomCategories(List<NomCategories> nomCategoriesFromDb) {
        try {
            nomCategoriesLookup.replaceAll(nomCategoriesFromDb);
        } catch (Exception e) {
            ExceptionHelper.logException(e);
        }
    }

    private void parseNomTags(List<NomTags> nomTagsFromDb) {
        try {
            nomTagsLookup.replaceAll(nomTagsFromDb);
        } catch (Exception e) {
            ExceptionHelper.logException(e);
        }
    }

    private void parseNomMu(List<NomMu> nomMuFromDb) {
        try {
            nomMuLookup.replaceAll(nomMuFromDb);
        } catch (Exception e) {
            ExceptionHelper.logException(e);
        }
    }

    private void parseNomProductFields(List<NomFields> nomFieldsFromDb) {
        // nfcField is not reset here, so a type-4 field found earlier stays set even when a later
        // list has none; the last one in the list wins.
        nomFieldToIdTypeMap = new HashMap<>();
        for (int i = 0; i < nomFieldsFromDb.size(); i++) {
            nomFieldToIdTypeMap.put(nomFieldsFromDb.get(i).getIdNomField(), nomFieldsFromDb.get(i).getIdType());
            // 4 is the NFC field type
            if (nomFieldsFromDb.get(i).getIdType() == 4) {
                nfcField = nomFieldsFromDb.get(i);
            }
        }
    }

    private void parseTransactionFields(List<NomOperationFields> nomOperationFieldsFromDb) {
        // Both maps are replaced on every emission, so fields removed from the database drop out
        // of them.
        nomTransactionFieldsMap = new HashMap<>();
        transactionIdFieldToIdTypeMap = new HashMap<>();
        for (int i = 0; i < nomOperationFieldsFromDb.size(); i++) {
            try {
                transactionIdFieldToIdTypeMap.put(nomOperationFieldsFromDb.get(i).getIdNomOperationField(), nomOperationFieldsFromDb.get(i).getIdType());
                nomTransactionFieldsMap.put(nomOperationFieldsFromDb.get(i).getId(), nomOperationFieldsFromDb.get(i).getName());
                // 4001 is the expiration date field type
                if (expDateTransactionIdField == 0 && nomOperationFieldsFromDb.get(i).getIdType() == 4001) {
                    expDateTransactionIdField = nomOperationFieldsFromDb.get(i).getIdNomOperationField();
                }
            } catch (Exception e) {
                ExceptionHelper.logException(e);
            }
            // 101 is the price field type
            if (nomOperationFieldsFromDb.get(i).getIdType() == 101) {
                priceField = nomOperationFieldsFromDb.get(i);
            }
        }
    }

    /**
     * Recomputes every stock figure from the full list rather than adjusting the previous one.
     */
    private void parseTransactions(List<DOperationsHistoryWithTagsAndFields> transactionsFromDb) {
        totalStockAmount = 0;
        stockByLocation = new SparseArray<>();

        // Compares dates as parsed with the app's preferred format; if either string fails to
        // parse, it falls back to plain string comparison.
        Comparator<String> dateComparator = (o1, o2) -> {
            try {
                return app.preferredDateFormat.parse(o1).compareTo(app.preferredDateFormat.parse(o2));
            } catch (ParseException e) {
                ExceptionHelper.logException(e);
                return o1.compareTo(o2);
            }
        };

        // A TreeMap keyed through this comparator treats two strings that parse to the same date
        // as one key, so their totals are summed together.
        stockByExpirationDate = new TreeMap<>(dateComparator);
        int positiveTransactions = 0;
        int negativeTransactions = 0;

        for (int j = 0; j < transactionsFromDb.size(); j++) {
            // Read before the status check, defaulting to 0.0 for a location not yet seen.
            double oldAmount = stockByLocation.get(transactionsFromDb.get(j).getIdLocation(), 0.0);
            DOperationsHistoryWithTagsAndFields operation = transactionsFromDb.get(j);
            // Only status-1 transactions change any total; all others are ignored, including in
            // the count.
            if (operation.getStatus() == 1) {
                stockByLocation.put(transactionsFromDb.get(j).getIdLocation(), oldAmount + operation.getTotal());
                if (expDateTransactionIdField != 0) {
                    for (int k = 0; k < operation.getFields().size(); k++) {
                        LOperationField fieldValue = operation.getFields().get(k);
                        // Only the first value of the expiration field in each transaction is
                        // used, thanks to the break below.
                        if (fieldValue.getIdField() == expDateTransactionIdField) {
                            double oldExpAmount = 0.0;
                            if (stockByExpirationDate.containsKey(fieldValue.getValue())) {
                                oldExpAmount = stockByExpirationDate.get(fieldValue.getValue());
                            }
                            stockByExpirationDate.put(fieldValue.getValue(), oldExpAmount + operation.getTotal());
                            break;
                        }
                    }
                }
                // Type-3 transactions change stock by location and by date but not the overall
                // total, and they are counted separately.
                if (operation.getOperationType() != 3) {
                    totalStockAmount += operation.getTotal();
                    positiveTransactions++;
                } else {
                    negativeTransactions++;
                }
            }
        }
        // Type-3 entries are halved with integer division: 4 positive and 5 type-3 entries give 4
        // + 2 = 6.
        numberOfTransactions = positiveTransactions + (negativeTransactions / 2);
    }
    //endregion parsers

    // region getters setters
    String getScannedBarcode() {
        return scannedBarcode;
    }

    void setScannedBarcode(String scannedBarcode) {
        this.scannedBarcode = scannedBarcode;
    }

    public String getScannedExpirationDate() {
        return scannedExpirationDate;
    }

    public void setScannedExpirationDate(String scannedExpirationDate) {
        this.scannedExpirationDate = scannedExpirationDate;
    }

    int getmPagerPosition() {
        return mPagerPosition;
    }

    void setmPagerPosition(int mPagerPosition) {
        this.mPagerPosition = mPagerPosition;
    }
    //endregion getters setters

    //region image
    String getImageFieldValue(int IdField) {
        // Scans the selected product's values, so selectedProduct must already be set; returns an
        // empty string when the field has no value.
        for (int i = 0; i < selectedProduct.getFieldValues().size(); i++) {
            if (selectedProduct.getFieldValues().get(i).getIdField() == IdField) {
                return selectedProduct.getFieldValues().get(i).getValue();
            }
        }
        return "";
    }

    /**
     * Loads the image into expandedImage, then animates it from the thumbnail's bounds to the
     * container's bounds; tapping the expanded image runs the reverse animation.
     */
    public void zoomImageFromThumb(Context context, ImageView expandedImage, final View thumbView, String imageName) {
        // Retrieve the system's default "short" animation time.
        int mShortAnimationDuration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        IS_BIG_IMAGE_OPENED = true;

        // A running zoom is cancelled first so two animations never drive the same view.
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }
        // Valid URLs are loaded by Glide directly; any other name is resolved to a file in the
        // images folder first, which finishes asynchronously.
        if (URLUtil.isValidUrl(imageName)) {
            Glide.with(context).load(imageName).into(expandedImage);
        } else {
            localFilesystemDataSource.getFile(context, IMAGES, imageName).subscribe(file -> Glide.with(context).load(file).into(expandedImage));
        }

        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();
        // Both rectangles are taken in screen coordinates and then shifted by the container's
        // offset, so they are relative to the container whose X and Y the animation sets.
        thumbView.getGlobalVisibleRect(startBounds);
        ((View) expandedImage.getParent().getParent())
                .getGlobalVisibleRect(finalBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        float startScale;
        // Widens or heightens the start bounds to the final aspect ratio. For a 100x100 thumbnail
        // and a 1000x500 container, 2 > 1, so startScale = 100/500 = 0.2, startWidth = 200 and
        // each side grows by 50.
        if ((float) finalBounds.width() / finalBounds.height()
                > (float) startBounds.width() / startBounds.height()) {
            startScale = (float) startBounds.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            startScale = (float) startBounds.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }

        // The thumbnail is hidden so only the expanded copy appears to move.
        thumbView.setAlpha(0f);
        expandedImage.setVisibility(View.VISIBLE);

        // Scaling from the top-left corner matches the X and Y animation, which moves that corner
        // from start to final bounds.
        expandedImage.setPivotX(0f);
        expandedImage.setPivotY(0f);

        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(expandedImage, View.X, startBounds.left,
                finalBounds.left))
                .with(ObjectAnimator.ofFloat(expandedImage, View.Y, startBounds.top,
                        finalBounds.top))
                .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_Y, startScale, 1f));
        set.setDuration(mShortAnimationDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mCurrentAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCurrentAnimator = null;
            }
        });
        set.start();
        // Assigned after start, so the listener's reset to null on a quick end can be overwritten
        // with a finished animator.
        mCurrentAnimator = set;
        // Copied into a final local so the click lambda can capture it.
        float startScaleFinal = startScale;
        // The close animation returns X, Y and scale to the start values, shrinking the image back
        // over the thumbnail.
        expandedImage.setOnClickListener(view -> {
            IS_BIG_IMAGE_OPENED = false;
            if (mCurrentAnimator != null) {
                mCurrentAnimator.cancel();
            }

            // Animate the four positioning/sizing properties in parallel,
            // back to their original values.
            AnimatorSet set1 = new AnimatorSet();
            set1.play(ObjectAnimator
                    .ofFloat(expandedImage, View.X, startBounds.left))
                    .with(ObjectAnimator
                            .ofFloat(expandedImage,
                                    View.Y, startBounds.top))
                    .with(ObjectAnimator
                            .ofFloat(expandedImage,
                                    View.SCALE_X, startScaleFinal))
                    .with(ObjectAnimator
                            .ofFloat(expandedImage,
                                    View.SCALE_Y, startScaleFinal));
            set1.setDuration(mShortAnimationDuration);
            set1.setInterpolator(new DecelerateInterpolator());
            // On both end and cancel the thumbnail is shown again and the expanded view hidden, so
            // an interrupted close still leaves the screen consistent.
            set1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    thumbView.setAlpha(1f);
                    expandedImage.setVisibility(View.GONE);
                    mCurrentAnimator = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    thumbView.setAlpha(1f);
                    expandedImage.setVisibility(View.GONE);
                    mCurrentAnimator = null;
                }
            });
            set1.start();
            mCurrentAnimator = set1;
        });
    }
    //endregion image
}
