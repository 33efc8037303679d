/*
 * Gives the app's inventory data layer its local storage on an Android Room database. Most methods
 * hand the call to one of fifteen DAOs taken from the application's database, and synchronous
 * upserts are wrapped in Single.fromCallable so they run only when subscribed. Reads come back as
 * Flowable, Single or an open Cursor; writes come back as Completable or as Single row ids. The
 * private builders at the end assemble raw SQL for the product list, the entry lists and the
 * exports, picking WHERE, GROUP BY, HAVING and ORDER BY fragments from filter and sort settings.
 * One shared instance comes from getInstance, and the three transaction methods must be called in
 * begin, mark-successful, end order.
 */
package ro.telnera.inventory.data.local.db;

import android.database.Cursor;
import android.database.DatabaseUtils;

import androidx.sqlite.db.SimpleSQLiteQuery;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.local.db.dao.DOperationsHistoryDao;
import ro.telnera.inventory.data.local.db.dao.LOperationFieldDao;
import ro.telnera.inventory.data.local.db.dao.LOperationTagDao;
import ro.telnera.inventory.data.local.db.dao.LProductFieldDao;
import ro.telnera.inventory.data.local.db.dao.LProductTagDao;
import ro.telnera.inventory.data.local.db.dao.LocalNotificationsDao;
import ro.telnera.inventory.data.local.db.dao.NomCategoriesDao;
import ro.telnera.inventory.data.local.db.dao.NomFieldsDao;
import ro.telnera.inventory.data.local.db.dao.NomInventoriesDao;
import ro.telnera.inventory.data.local.db.dao.NomLocationsDao;
import ro.telnera.inventory.data.local.db.dao.NomMuDao;
import ro.telnera.inventory.data.local.db.dao.NomOperationFieldsDao;
import ro.telnera.inventory.data.local.db.dao.NomProductsDao;
import ro.telnera.inventory.data.local.db.dao.NomTagsDao;
import ro.telnera.inventory.data.local.db.dao.RawDao;
import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.data.local.pref.UserConfigSP;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LOperationTag;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.LProductTag;
import ro.telnera.inventory.data.model.db.LocalNotifications;
import ro.telnera.inventory.data.model.db.NomCategories;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomMu;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.db.NomTags;
import ro.telnera.inventory.data.model.db.SystemFieldsRepository;
import ro.telnera.inventory.data.model.db.other.DOperationsHistoryWithTagsAndFields;
import ro.telnera.inventory.data.model.db.other.DOperationsHistoryWithTagsAndFieldsAndMergedGroup;
import ro.telnera.inventory.data.model.db.other.LOperationFieldWithInventory;
import ro.telnera.inventory.data.model.db.other.LProductFieldWithInventory;
import ro.telnera.inventory.data.model.db.other.MergedEntries;
import ro.telnera.inventory.data.model.db.other.NomEntriesExpirationDateModel;
import ro.telnera.inventory.data.model.db.other.NomProductsWithFields;
import ro.telnera.inventory.data.model.db.other.NomProductsWithFieldsAndTags;
import ro.telnera.inventory.data.model.db.other.NomProductsWithMus;
import ro.telnera.inventory.data.model.db.other.NomProductsWithStockAndMinField;
import ro.telnera.inventory.data.model.others.ProductFiltersBundle;
import ro.telnera.inventory.data.model.others.ProductListDisplay;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.data.model.pojo.OneTransactionToDisplay;
import ro.telnera.inventory.ui.exports._model.FilterOptions;
import ro.telnera.inventory.ui.exports._model.FirstLastDateModel;
import ro.telnera.inventory.ui.exports._model.NomEntriesExportModel;
import ro.telnera.inventory.ui.exports._model.NomProductsExportModel;
import ro.telnera.inventory.ui.exports._model.SortOptions;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.QueryUtils;

/**
 * Every DAO field is final and is filled once from app.getRoomDb(), so a DAO reference never
 * changes after construction. The application itself is kept because raw cursors, transactions and
 * preference cleanup go through it rather than through a DAO.
 */
public class RoomDataSource implements ILocalDataSource {

    /**
     * volatile lets a thread that reads a non-null INSTANCE in getInstance also see every field
     * the constructor wrote. The unsynchronized first check relies on this.
     */
    private static volatile RoomDataSource INSTANCE;

    private final NomInventoriesDao nomInventoriesDao;
    private final NomProductsDao nomProductsDao;
    private final NomCategoriesDao nomCategoriesDao;
    private final NomLocationsDao nomLocationsDao;
    private final NomTagsDao nomTagsDao;
    private final NomFieldsDao nomFieldsDao;
    private final NomOperationFieldsDao nomOperationFieldsDao;
    private final DOperationsHistoryDao dOperationsHistoryDao;
    private final LOperationTagDao lOperationTagDao;
    private final LProductTagDao lProductTagDao;
    private final LProductFieldDao lProductFieldDao;
    private final LOperationFieldDao lOperationFieldDao;
    private final NomMuDao nomMuDao;
    private final LocalNotificationsDao localNotificationsDao;
    private final RawDao rawDao;

    /**
     * Used for direct database access (query, beginTransaction, setTransactionSuccessful,
     * endTransaction) and as the context passed to SharedPreferencesHelper in deleteLocation.
     */
    private final MyApplication app;

    /**
     * Calls app.getRoomDb() once per DAO. Because the constructor is public, an instance made here
     * is separate from the one getInstance caches, though both take their DAOs from whatever
     * database the application returns.
     */
    public RoomDataSource(MyApplication app) {
        this.nomInventoriesDao = app.getRoomDb().nomInventoriesDao();
        this.nomProductsDao = app.getRoomDb().nomProductsDao();
        this.nomCategoriesDao = app.getRoomDb().nomCategoriesDao();
        this.nomLocationsDao = app.getRoomDb().nomLocationsDao();
        this.nomTagsDao = app.getRoomDb().nomTagsDao();
        this.nomFieldsDao = app.getRoomDb().nomFieldsDao();
        this.nomOperationFieldsDao = app.getRoomDb().nomOperationFieldsDao();
        this.dOperationsHistoryDao = app.getRoomDb().dOperationsHistoryDao();
        this.lOperationTagDao = app.getRoomDb().lOperationTagDao();
        this.lProductTagDao = app.getRoomDb().lProductTagDao();
        this.lProductFieldDao = app.getRoomDb().lProductFieldDao();
        this.lOperationFieldDao = app.getRoomDb().lOperationFieldDao();
        this.nomMuDao = app.getRoomDb().nomMuDao();
        this.localNotificationsDao = app.getRoomDb().localNotificationsDao();
        this.rawDao = app.getRoomDb().rawDao();

        this.app = app;
    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second check under the class lock stops two racing first callers from both constructing.
     * Only the app passed on the first call that constructs is used; later arguments are ignored.
     */
    public static RoomDataSource getInstance(MyApplication app) {
        if (INSTANCE == null)
            synchronized (RoomDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RoomDataSource(app);
                }
            }
        return INSTANCE;
    }

    @Override
    public Flowable<List<NomInventories>> getNomInventoriesFlowable() {
        // Room's Flowable queries again and emits whenever the observed table changes, while
        // getNomInventoriesSingle below emits one snapshot and completes.
        return nomInventoriesDao.getAllFlowable();
    }

    @Override
    public Single<List<NomInventories>> getNomInventoriesSingle() {
        return nomInventoriesDao.getAllSingle();
    }

    @Override
    public Single<List<NomInventories>> getInventoryById(int IdInventory) {
        return nomInventoriesDao.getById(IdInventory);
    }

    @Override
    public Single<Long> insertOrUpdateInventory(NomInventories nomInventories) {
        // fromCallable defers the upsert until subscription and runs it on the subscribing thread,
        // so the caller chooses the scheduler. The Single emits the long the DAO returns, and an
        // exception thrown by the DAO becomes onError.
        return Single.fromCallable(() -> nomInventoriesDao.upsert(nomInventories));
    }

    @Override
    public Completable deleteInventory(NomInventories nomInventories) {
        return nomInventoriesDao.delete(nomInventories);
    }

    @Override
    public Completable deleteInventoryByIdInventoryFb(String IdInventoryFb) {
        return nomInventoriesDao.deleteByIdInventoryFb(IdInventoryFb);
    }

    @Override
    public Completable deleteSharedInventories() {
        return nomInventoriesDao.deleteSharedInventories();
    }

    @Override
    public Completable updateSharedInventoriesToLocalInventories() {
        return nomInventoriesDao.updateSharedInventoriesToLocalInventories();
    }

    @Override
    public Completable updateUserInventoryStatus(String IdInventoryFb, int Status) {
        return nomInventoriesDao.updateUserInventoryStatus(IdInventoryFb, Status);
    }

    @Override
    public Completable updateSharedInventoryToLocalInventory(String IdInventoryFb) {
        return nomInventoriesDao.updateSharedInventoryToLocalInventory(IdInventoryFb);
    }

    @Override
    public Completable updateInventoriesWithStatus0To2() {
        return nomInventoriesDao.updateInventoriesWithStatus0To2();
    }

    @Override
    public Single<List<NomInventories>> getSecondLastInventory(int inventoryType) {
        return nomInventoriesDao.getSecondLastInventory(inventoryType);
    }

    @Override
    public Single<List<NomInventories>> getInventoriesWithNfcField() {
        return nomInventoriesDao.getInventoriesWithNfcField();
    }

    @Override
    public Single<Integer> getNumOfProductsWithEntries(NomInventories selectedNomInventories) {
        // Only the inventory's IdNomInventory is forwarded, so selectedNomInventories must be
        // non-null; the count itself is computed by the DAO query.
        return nomInventoriesDao.getNumOfProductsWithEntries(selectedNomInventories.getIdNomInventory());
    }

    @Override
    public Single<Integer> getNumOfProductsWithStock(NomInventories selectedNomInventories) {
        return nomInventoriesDao.getNumOfProductsWithStock(selectedNomInventories.getIdNomInventory());
    }

    @Override
    public Single<List<NomInventories>> getInventoryByIdRemote(String IdRemote) {
        return nomInventoriesDao.getInventoryByIdRemote(IdRemote);
    }

    /**
     * Builds the product list SQL in one of two ways. It first uses
     * QueryUtils.INSTANCE.generateSelectProducts with the sort and display settings read here. If
     * anything in that block throws, it uses the local generateSelectProducts below instead.
     * Either way the text carries all values inline and runs with no bind arguments.
     */
    @Override
    public Cursor getAllProductsBySelectWithFilters(NomInventories selectedNomInventories, List<NomFields> selectedNomFieldList, ProductFiltersBundle productFiltersBundle, UserConfigSP userConfigSP) {
        String selectQuery;
        try {
            //generating dynamic SQL Query
            int sortType = userConfigSP.getSortType(selectedNomInventories.getIdNomInventory());
            int sortCustomFieldIndex = userConfigSP.getSortCustomFieldIndex(selectedNomInventories.getIdNomInventory());
            ProductListDisplay productListDisplay = userConfigSP.getProductOrderDisplay(selectedNomInventories.getIdNomInventory());
            selectQuery = QueryUtils.INSTANCE.generateSelectProducts(
                    selectedNomInventories,
                    selectedNomFieldList,
                    productListDisplay,
                    sortType,
                    sortCustomFieldIndex,
                    productFiltersBundle.getLocationId(),
                    productFiltersBundle.getIdTagsSet(),
                    productFiltersBundle.getIdCategory(),
                    productFiltersBundle.getSearchedText(),
                    productFiltersBundle.getFilterType(),
                    productFiltersBundle.isMinStockFilterOn(),
                    productFiltersBundle.getMinStockFilterOperatorType(),
                    productFiltersBundle.getMinStockFieldId()
            );
        } catch (Exception ex) {
            // The exception is logged and swallowed. The fallback reads the same UserConfigSP
            // settings again, so an exception coming from those reads is not caught a second time
            // and reaches the caller.
            ExceptionHelper.logException(ex);
            selectQuery = generateSelectProducts(selectedNomInventories, selectedNomFieldList, productFiltersBundle, userConfigSP);
        }

        // The Cursor is returned open and is not closed here; the caller owns it and must close it
        // once the list no longer needs it.
        return app.getRoomDb().query(selectQuery, null);
    }

    @Override
    public Cursor getAllEntriesSMBySelectWithFilters(NomInventories selectedNomInventories, ProductFiltersBundle productFiltersBundle, UserConfigSP userConfigSP) {
        // Same pattern as the product list but with no fallback. The SM builder nests two grouping
        // levels so that certain entries collapse into one row; userConfigSP is not read on this
        // path.
        String query = generateSelectAllEntriesSM(selectedNomInventories, productFiltersBundle);
        return app.getRoomDb().query(query, null);
    }

    @Override
    public Cursor getAllEntriesTSBySelectWithFilters(NomInventories selectedNomInventories, ProductFiltersBundle productFiltersBundle, UserConfigSP userConfigSP) {
        // The TS builder returns one row per entry with Factor and Operation columns and no
        // merging of locations; userConfigSP is not read here either.
        String query = generateSelectEntriesTS(selectedNomInventories, productFiltersBundle);
        return app.getRoomDb().query(query, null);
    }

    @Override
    public Single<Long> insertOrUpdateProduct(NomProducts nomProducts) {
        return Single.fromCallable(() -> nomProductsDao.upsert(nomProducts)).map(longs -> longs);
    }

    @Override
    public Single<List<NomProducts>> getAllProductsByInventory(int IdInventory) {
        return nomProductsDao.getAllByIdInventory(IdInventory);
    }

    @Override
    public Single<List<NomProducts>> getProductsByBarcodeSystemField(int IdInventory, String fieldValue) {
        return nomProductsDao.getProductsByBarcodeSystemField(IdInventory, fieldValue);
    }

    @Override
    public Single<List<NomProductsWithMus>> getProductsWithMusByAllBarcodeFields(int IdInventory, String barcode) {
        return nomProductsDao.getProductsWithMusByAllBarcodeFields(IdInventory, barcode);
    }

    @Override
    public Single<List<NomProducts>> getProductsByAllBarcodeFields(int IdInventory, String barcode) {
        return nomProductsDao.getProductsByAllBarcodeFields(IdInventory, barcode);
    }

    @Override
    public Single<List<NomProductsWithMus>> getProductsByAllBarcodeFieldsInexactMatching(int IdInventory, String barcode) {
        return nomProductsDao.getProductsByAllBarcodeFieldsInexactMatching(IdInventory, barcode);
    }

    @Override
    public Single<List<NomProducts>> getProductsByAllBarcodeFieldsAndCategoryCCU(int IdInventory, String barcode, int selectedIdCategory) {
        return nomProductsDao.getProductsByAllBarcodeFieldsAndCategoryCCU(IdInventory, barcode, selectedIdCategory);
    }

    @Override
    public Flowable<List<NomCategories>> getAllCategoriesByIdInventoryFlowable(int IdInventory) {
        return nomCategoriesDao.getAllByIdInventory(IdInventory);
    }

    @Override
    public Single<List<NomCategories>> getAllCategoriesByIdInventorySingle(int IdInventory) {
        return nomCategoriesDao.getAllByIdInventorySingle(IdInventory);
    }

    @Override
    public Single<List<NomCategories>> getCategoryByIdRemote(String IdRemote) {
        return nomCategoriesDao.getByIdRemote(IdRemote);
    }

    @Override
    public Single<List<NomCategories>> getCategoryByName(String Name) {
        return nomCategoriesDao.getCategoryByName(Name);
    }

    @Override
    public Completable deleteCategory(NomCategories nomCategories) {
        return nomCategoriesDao.delete(nomCategories);
    }

    @Override
    public Completable deleteCategoryByIdRemote(String IdRemote, String IdInventoryFb) {
        return nomCategoriesDao.deleteCategoryByIdRemote(IdRemote, IdInventoryFb);
    }

    @Override
    public Completable updateProductDeleteCategory(int IdCategory, int IdInventory) {
        // Two overloads: this one matches by local integer ids and the next by remote string ids,
        // so callers can use whichever kind of id they hold.
        return nomProductsDao.updateProductDeleteCategory(IdCategory, IdInventory);
    }

    @Override
    public Completable updateProductDeleteCategory(String IdCategoryRemote, String IdInventoryFb) {
        return nomProductsDao.updateProductDeleteCategory(IdCategoryRemote, IdInventoryFb);
    }

    @Override
    public Completable deleteMu(NomMu nomMu) {
        return nomMuDao.delete(nomMu);
    }

    @Override
    public Completable deleteMuByIdRemote(String IdRemote, String IdInventoryFb) {
        return nomMuDao.deleteMuByIdRemote(IdRemote, IdInventoryFb);
    }

    @Override
    public Completable updateProductDeleteMu(int IdMu, int IdInventory) {
        // andThen subscribes to the batch update only after the first update completes. If the
        // first update fails, the error ends the chain and the second update never runs.
        return nomProductsDao.updateProductDeleteMu(IdMu, IdInventory)
                .andThen(nomProductsDao.updateProductDeleteMuBatch(IdMu, IdInventory));
    }

    @Override
    public Completable updateProductDeleteMu(String IdMuRemote, String IdInventoryFb) {
        return nomProductsDao.updateProductDeleteMu(IdMuRemote, IdInventoryFb)
                .andThen(nomProductsDao.updateProductDeleteMuBatch(IdMuRemote, IdInventoryFb));
    }

    @Override
    public Single<Long> insertOrUpdateCategory(NomCategories nomCategories) {
        // The upsert and the fallback lookup run one after the other inside the same callable on
        // the subscribing thread. Whatever id getIdByName returns for the name is what the Single
        // emits, so if two categories share a name, the result is the one that lookup picks.
        return Single.fromCallable(() -> {
            long result = nomCategoriesDao.upsert(nomCategories);
            if (result == 0) {
                // upsert returned 0, fall back to the id of the category with the same name
                result = nomCategoriesDao.getIdByName(nomCategories.getName());
            }
            return result;
        });
    }

    @Override
    public Completable deleteProduct(NomProducts nomProducts) {
        return nomProductsDao.delete(nomProducts);
    }

    @Override
    public Completable deleteNomProductsByIdRemote(String IdRemote) {
        return nomProductsDao.deleteByIdRemote(IdRemote);
    }

    @Override
    public Completable deleteEntry(DOperationsHistory dOperationsHistory) {
        return dOperationsHistoryDao.delete(dOperationsHistory);
    }

    @Override
    public Completable deleteEntryByIdRemote(String IdRemote) {
        return dOperationsHistoryDao.deleteByIdRemote(IdRemote);
    }

    @Override
    public Completable deleteAllProductsByInventory(int IdInventory) {
        return nomProductsDao.deleteAllByInventory(IdInventory);
    }

    @Override
    public Single<List<NomProducts>> getProductByInventoryAndFieldValue(int IdInventory, String FieldToSearch) {
        return nomProductsDao.getProductByInventoryAndFieldValue(IdInventory, FieldToSearch);
    }

    @Override
    public Single<List<NomProductsExportModel>> getProductListForExport(int IdInventory, FilterOptions filterOptions, SortOptions sortOptions) {
        String query = generateSelectExportCurrentStock(IdInventory, filterOptions, sortOptions);
        // The query string is wrapped in a SimpleSQLiteQuery with no bind arguments. Room maps the
        // result columns onto NomProductsExportModel by column name, so the aliases in
        // generateSelectExportCurrentStock (categoryName, muName, batchMuName, Counted) decide
        // which properties get filled.
        return rawDao.getProductListForExport(new SimpleSQLiteQuery(query));
    }

    @Override
    public Single<List<NomProductsWithStockAndMinField>> getProductsWithStockLessThanMinStockByDate(int IdInventory, int IdMinStockField, String DateTime) {
        return nomProductsDao.getProductsWithStockLessThanMinStockByDate(IdInventory, IdMinStockField, DateTime);
    }

    @Override
    public Single<List<NomProductsWithStockAndMinField>> getAllProductsWithStockLessThanMinStock(int IdInventory, int IdMinStockField) {
        return nomProductsDao.getAllProductsWithStockLessThanMinStock(IdInventory, IdMinStockField);
    }

    @Override
    public Single<List<NomEntriesExportModel>> getEntriesListForExport(int IdInventory, FilterOptions filterOptions, SortOptions sortOptions) {
        String query = generateSelectStockMovements(IdInventory, filterOptions, sortOptions);
        // Same route for movement rows. The aliases productSKU, productBarcode, productName,
        // locationName, categoryName, muName and batchMuName are matched by name, so renaming one
        // in generateSelectStockMovements changes what gets filled.
        return rawDao.getEntriesListForExport(new SimpleSQLiteQuery(query));
    }

    @Override
    public Single<FirstLastDateModel> getFirstAndLastEntryDate(int IdInventory) {
        return dOperationsHistoryDao.getFirstAndLastEntryDate(IdInventory);
    }

    @Override
    public Single<List<OneTransactionToDisplay>> getLastTransactions(NomInventories selectedNomInventories) {
        return dOperationsHistoryDao.getLastTransactions(selectedNomInventories.getIdNomInventory());
    }

    @Override
    public Single<List<DOperationsHistory>> getAllEntriesByIdInventorySingle(int IdInventory) {
        return dOperationsHistoryDao.getAllEntriesByIdInventorySingle(IdInventory);
    }

    @Override
    public Single<List<DOperationsHistory>> getAllEntriesByIdLocationSingle(int IdLocation) {
        return dOperationsHistoryDao.getAllEntriesByIdLocationSingle(IdLocation);
    }

    @Override
    public Single<List<DOperationsHistory>> getEntryByIdRemote(String IdRemote) {
        return dOperationsHistoryDao.getByIdRemote(IdRemote);
    }

    @Override
    public Single<List<DOperationsHistory>> getEntryByIdEntry(int IdEntry) {
        return dOperationsHistoryDao.getByIdEntry(IdEntry);
    }

    @Override
    public Single<List<DOperationsHistory>> getTwinByIdEntry(int IdEntry) {
        return dOperationsHistoryDao.getTwinByIdEntry(IdEntry);
    }

    @Override
    public Single<List<MergedEntries>> getEntriesToMergeCompressed(int IdInventory) {
        return dOperationsHistoryDao.getEntriesToMergeCompressed(IdInventory);
    }

    @Override
    public Single<List<DOperationsHistoryWithTagsAndFieldsAndMergedGroup>> getEntriesToMergeDecompressed(int IdInventory) {
        return dOperationsHistoryDao.getEntriesToMergeDecompressed(IdInventory);
    }

    @Override
    public Completable deleteAllEntriesByIdInventory(int IdInventory) {
        return dOperationsHistoryDao.deleteAllByInventory(IdInventory);
    }

    @Override
    public Flowable<List<NomLocations>> getAllLocationsByIdInventoryFlowable(int IdInventory) {
        return nomLocationsDao.getAllByIdInventoryFlowable(IdInventory);
    }

    @Override
    public Single<List<NomLocations>> getAllLocationsByIdInventorySingle(int IdInventory) {
        return nomLocationsDao.getAllByIdInventorySingle(IdInventory);
    }

    @Override
    public Single<Long> insertOrUpdateLocation(NomLocations nomLocations) {
        return Single.fromCallable(() -> nomLocationsDao.upsert(nomLocations));
    }

    @Override
    public Completable deleteLocation(NomLocations nomLocations) {
        // The preference cleanup is a separate Completable appended with andThen, so it runs only
        // after the DAO delete completes. A failed delete leaves the stored last-location id
        // untouched.
        Completable completable = Completable.fromAction(() -> {
            int IdInventory = nomLocations.getIdInventory();
            // The stored value is looked up by the inventory id and the key SP_LAST_LOCATION_ID,
            // and the int location id is widened to long for the comparison. It is removed only
            // when it equals the deleted location's IdNomLocation, so deleting any other location
            // keeps the remembered one.
            if (SharedPreferencesHelper.getLong(app, String.valueOf(IdInventory), "SP_LAST_LOCATION_ID") == nomLocations.getIdNomLocation()) {
                SharedPreferencesHelper.removePreferenceValue(app, String.valueOf(IdInventory), "SP_LAST_LOCATION_ID");
            }
        });
        return nomLocationsDao.delete(nomLocations)
                .andThen(completable);
    }

    @Override
    public Completable deleteNomLocationsByIdRemote(String IdRemote) {
        return nomLocationsDao.deleteByIdRemote(IdRemote);
    }

    @Override
    public Single<Integer> moveEntriesFromOneLocationToAnother(int oldIdLocation, int newIdLocation) {
        // fromCallable runs the move at subscription time, and the Single emits the integer the
        // DAO returns, unchanged.
        return Single.fromCallable(() -> dOperationsHistoryDao.moveEntriesFromOneLocationToAnother(oldIdLocation, newIdLocation));
    }

    @Override
    public Single<Integer> moveEntriesFromOneLocationToAnother(String oldIdLocationRemote, int newIdLocation, String newIdLocationRemote) {
        // Overload for callers holding the old location's remote id; both the new local id and the
        // new remote id are passed along to the DAO.
        return Single.fromCallable(() -> dOperationsHistoryDao.moveEntriesFromOneLocationToAnother(oldIdLocationRemote, newIdLocation, newIdLocationRemote));
    }

    @Override
    public Single<List<NomLocations>> getDefaultLocationByInventory(int IdInventory) {
        return nomLocationsDao.getDefaultLocationByInventory(IdInventory);
    }

    @Override
    public Single<List<NomLocations>> getDefaultLocationByInventoryFb(String IdInventoryFb) {
        return nomLocationsDao.getDefaultLocationByInventoryFb(IdInventoryFb);
    }

    @Override
    public Single<List<NomLocations>> getLocationById(int IdLocation) {
        return nomLocationsDao.getLocationById(IdLocation);
    }

    @Override
    public Single<List<NomLocations>> getLocationByIdRemote(String IdRemote) {
        return nomLocationsDao.getByIdRemote(IdRemote);
    }

    @Override
    public Single<List<NomTags>> getAllTagsByIdInventorySingle(int IdInventory) {
        return nomTagsDao.getAllByIdInventorySingle(IdInventory);
    }

    @Override
    public Single<List<NomTags>> getAllTagsSingle(int IdInventory) {
        return nomTagsDao.getAllTagsSingle(IdInventory);
    }

    @Override
    public Flowable<List<NomTags>> getAllTagsFlowable(int IdInventory) {
        return nomTagsDao.getAllTagsFlowable(IdInventory);
    }

    @Override
    public Single<List<NomTags>> getTagById(int IdTag) {
        return nomTagsDao.getTagById(IdTag);
    }

    @Override
    public Single<List<NomTags>> getTagByIdRemote(String IdRemote) {
        return nomTagsDao.getByIdRemote(IdRemote);
    }

    @Override
    public Single<List<NomTags>> getTagByName(String Name) {
        return nomTagsDao.getTagByName(Name);
    }

    @Override
    public Single<Long> insertOrUpdateTag(NomTags nomTag) {
        return Single.fromCallable(() -> {
            long result = nomTagsDao.upsert(nomTag);
            if (result == 0) {
                // upsert returned 0, fall back to the id of the tag with the same name
                result = nomTagsDao.getIdByName(nomTag.getName());
            }
            return result;
        });
    }

    @Override
    public Completable deleteTag(NomTags nomTag) {
        return nomTagsDao.delete(nomTag);
    }

    @Override
    public Completable deleteTagByIdRemote(String IdRemote) {
        return nomTagsDao.deleteByIdRemote(IdRemote);
    }

    @Override
    public Single<List<LOperationTag>> getAllLOperationTagByIdInventorySingle(int IdInventory) {
        return lOperationTagDao.getAllLOperationTagByIdInventorySingle(IdInventory);
    }

    @Override
    public Single<List<LOperationTag>> getLOperationTagByIdRemote(String IdRemote) {
        return lOperationTagDao.getByIdRemote(IdRemote);
    }

    @Override
    public Single<Long> insertOrUpdateLOperationTag(LOperationTag lOperationTag) {
        return Single.fromCallable(() -> lOperationTagDao.upsert(lOperationTag));
    }

    @Override
    public Completable deleteLOperationTag(LOperationTag lOperationTag) {
        return lOperationTagDao.delete(lOperationTag);
    }

    @Override
    public Completable deleteLOperationTagByIdRemote(String IdRemote) {
        return lOperationTagDao.deleteByIdRemote(IdRemote);
    }

    @Override
    public Completable deleteLOperationTagByIdTag(int IdTag) {
        return lOperationTagDao.deleteByTag(IdTag);
    }

    @Override
    public Single<Long> insertOrUpdateLProductTag(LProductTag lProductTag) {
        return Single.fromCallable(() -> lProductTagDao.upsert(lProductTag));
    }

    @Override
    public Completable deleteLProductTagByTag(int IdTag) {
        return lProductTagDao.deleteByTag(IdTag);
    }

    @Override
    public Completable deleteLProductTagsByIdProduct(int IdProduct) {
        return lProductTagDao.deleteByIdProduct(IdProduct);
    }

    @Override
    public Completable deleteLProductTag(int IdProduct, int IdTag) {
        return lProductTagDao.deleteLProductTag(IdProduct, IdTag);
    }

    @Override
    public Flowable<List<NomFields>> getAllProductFieldsByIdInventoryFlowable(int IdInventory) {
        return nomFieldsDao.getAllByIdInventoryFlowable(IdInventory);
    }

    @Override
    public Single<List<NomFields>> getAllProductFieldsByIdInventorySingle(int IdInventory) {
        return nomFieldsDao.getAllByIdInventorySingle(IdInventory);
    }

    @Override
    public Single<List<NomFields>> getAllSystemProductFieldsByIdInventorySingle(int IdInventory) {
        return nomFieldsDao.getAllSystemFieldsByIdInventorySingle(IdInventory);
    }

    @Override
    public Single<List<NomOperationFields>> getAllSystemEntryFieldsByIdInventorySingle(int IdInventory) {
        return nomOperationFieldsDao.getAllSystemFieldsByIdInventorySingle(IdInventory);
    }

    @Override
    public Single<List<NomFields>> getProductFieldById(int IdField) {
        return nomFieldsDao.getById(IdField);
    }

    @Override
    public Single<List<NomFields>> getProductFieldByIdRemote(String IdRemote) {
        return nomFieldsDao.getByIdRemote(IdRemote);
    }

    @Override
    public Flowable<List<NomOperationFields>> getAllEntryFieldsByIdInventoryFlowable(int IdInventory) {
        return nomOperationFieldsDao.getAllByIdInventoryFlowable(IdInventory);
    }

    @Override
    public Single<List<NomOperationFields>> getAllEntryFieldsByIdInventorySingle(int IdInventory) {
        return nomOperationFieldsDao.getAllByIdInventorySingle(IdInventory);
    }

    @Override
    public Single<List<NomOperationFields>> getOperationFieldByIdRemote(String IdRemote) {
        return nomOperationFieldsDao.getByIdRemote(IdRemote);
    }

    @Override
    public Single<Long> insertOrUpdateProductField(NomFields nomProductFields) {
        return Single.fromCallable(() -> nomFieldsDao.upsert(nomProductFields));
    }

    @Override
    public Single<Long> insertOrUpdateEntryField(NomOperationFields nomEntryFields) {
        return Single.fromCallable(() -> nomOperationFieldsDao.upsert(nomEntryFields));
    }

    @Override
    public Completable deleteProductField(NomFields nomProductFields) {
        return nomFieldsDao.delete(nomProductFields);
    }

    @Override
    public Completable deleteNomFieldsByIdRemote(String IdRemote) {
        return nomFieldsDao.deleteByIdRemote(IdRemote);
    }

    @Override
    public Completable deleteAllProductFieldsByInventory(int IdInventory) {
        return nomFieldsDao.deleteAllByIdInventory(IdInventory);
    }

    @Override
    public Completable deleteEntryField(NomOperationFields nomEntryFields) {
        return nomOperationFieldsDao.delete(nomEntryFields);
    }

    @Override
    public Completable deleteNomOperationFieldsByIdRemote(String IdRemote) {
        return nomOperationFieldsDao.deleteByIdRemote(IdRemote);
    }

    @Override
    public Single<List<LProductField>> getAllLProductFieldByIdInventorySingle(int IdInventory) {
        return lProductFieldDao.getAllLProductFieldByIdInventorySingle(IdInventory);
    }

    @Override
    public Single<List<LProductField>> getLProductFieldByIdRemote(String IdRemote) {
        return lProductFieldDao.getByIdRemote(IdRemote);
    }

    @Override
    public Single<List<NomOperationFields>> getPriceFieldByInventory(int IdInventory) {
        return nomOperationFieldsDao.getPriceFieldByInventory(IdInventory);
    }

    @Override
    public Single<Long> insertOrUpdateLProductField(LProductField lProductFields) {
        return Single.fromCallable(() -> lProductFieldDao.upsert(lProductFields));
    }

    @Override
    public Completable deleteLProductField(LProductField lProductFields) {
        return lProductFieldDao.delete(lProductFields);
    }

    @Override
    public Completable deleteLProductFieldByIdRemote(String IdRemote) {
        return lProductFieldDao.deleteByIdRemote(IdRemote);
    }

    @Override
    public Completable deleteLProductFieldByIdProductIdField(int IdProduct, int IdField) {
        return lProductFieldDao.deleteLProductFieldByIdProductIdField(IdProduct, IdField);
    }

    @Override
    public Single<List<LProductField>> getLProductField(int IdProduct, int IdField) {
        return lProductFieldDao.getLProductField(IdProduct, IdField);
    }

    @Override
    public Single<List<LOperationField>> getAllLOperationFieldByIdInventorySingle(int IdInventory) {
        return lOperationFieldDao.getAllLOperationFieldByIdInventorySingle(IdInventory);
    }

    @Override
    public Single<List<LOperationField>> getLOperationFieldByIdRemote(String IdRemote) {
        return lOperationFieldDao.getByIdRemote(IdRemote);
    }

    @Override
    public Single<Long> insertOrUpdateLOperationField(LOperationField lOperationFields) {
        return Single.fromCallable(() -> lOperationFieldDao.upsert(lOperationFields));
    }

    @Override
    public Completable deleteLOperationField(LOperationField lOperationFields) {
        return lOperationFieldDao.delete(lOperationFields);
    }

    @Override
    public Completable deleteLOperationFieldByIdRemote(String IdRemote) {
        return lOperationFieldDao.deleteByIdRemote(IdRemote);
    }

    @Override
    public Single<List<LOperationField>> getLOperationField(int IdEntry, int IdField) {
        return lOperationFieldDao.getLOperationField(IdEntry, IdField);
    }

    @Override
    public Single<List<NomProducts>> getProductById(int IdProduct) {
        return nomProductsDao.getProductById(IdProduct);
    }

    @Override
    public Single<List<LProductField>> getIsAvailableLProductField(int IdProduct) {
        return lProductFieldDao.getIsAvailableLProductField(IdProduct);
    }

    @Override
    public Single<List<NomFields>> getIsAvailableNomFields(int IdInventory) {
        return nomFieldsDao.getIsAvailableNomFields(IdInventory);
    }

    @Override
    public Single<List<NomFields>> getMinStockFieldsByInventory(int IdInventory) {
        return nomFieldsDao.getMinStockFieldsByInventory(IdInventory);
    }

    @Override
    public Single<List<NomFields>> getAllMinStockFields() {
        return nomFieldsDao.getAllMinStockFields();
    }

    @Override
    public Single<List<NomProducts>> getProductByIdRemote(String Id) {
        return nomProductsDao.getProductByIdRemote(Id);
    }

    @Override
    public Single<Ids> getProductByIdEntry(int IdEntry) {

        // Only the first row of the DAO's list is used, with its integer id widened to long and
        // paired with IdNomProductFb in Ids. An empty list makes get(0) throw, which map turns
        // into onError on the returned Single.
        return nomProductsDao.getProductByIdEntry(IdEntry)
                .map(nomProducts -> new Ids((long) nomProducts.get(0).getIdNomProduct(), nomProducts.get(0).getIdNomProductFb()));
    }

    @Override
    public Single<List<NomProducts>> getProductBySku(int IdInventory, String fieldValue) {
        return nomProductsDao.getProductBySku(IdInventory, fieldValue);
    }

    @Override
    public Flowable<NomProductsWithFieldsAndTags> getProductWithFieldValuesByIdProductFlowable(int IdNomProduct) {
        return nomProductsDao.getProductWithFieldValuesByIdProduct(IdNomProduct);
    }

    @Override
    public Single<List<NomProductsWithFields>> getAllProductWithFieldValuesByIdInventory(int IdInventory) {
        return nomProductsDao.getAllProductWithFieldValuesByIdInventory(IdInventory);
    }

    @Override
    public Flowable<List<DOperationsHistoryWithTagsAndFields>> getAllWithTagsAndFieldsByIdProductFlowable(int IdProduct) {
        return dOperationsHistoryDao.getAllWithTagsAndFieldsByIdProduct(IdProduct);
    }

    @Override
    public Flowable<List<NomMu>> getAllMuFlowable(int IdInventory) {
        return nomMuDao.getAllMuFlowable(IdInventory);
    }

    @Override
    public Single<List<NomMu>> getAllMuSingle(int IdInventory) {
        return nomMuDao.getAllMuSingle(IdInventory);
    }

    @Override
    public Single<List<NomMu>> getMuByIdRemote(String IdRemote) {
        return nomMuDao.getByIdRemote(IdRemote);
    }

    @Override
    public Single<List<NomMu>> getMuByName(String Name) {
        return nomMuDao.getMuByName(Name);
    }

    @Override
    public Single<Long> insertOrUpdateMu(NomMu nomMu) {
        // Same fallback as for categories and tags: the name lookup runs right after the upsert
        // inside one callable, and the shown code puts no transaction around the pair.
        return Single.fromCallable(() -> {
            long result = nomMuDao.upsert(nomMu);
            if (result == 0) {
                // upsert returned 0, fall back to the id of the MU with the same name
                result = nomMuDao.getIdByName(nomMu.getName());
            }
            return result;
        });
    }

    @Override
    public Single<Long> insertOrUpdateEntry(DOperationsHistory nomEntry) {
        // Single-row entry upsert, deferred to subscription like the other Single.fromCallable
        // writers. The list variants below emit whatever list of longs the DAO returns for the
        // batch.
        return Single.fromCallable(() -> dOperationsHistoryDao.upsert(nomEntry));
    }

    @Override
    public Single<List<Long>> insertOrUpdateProducts(List<NomProducts> nomProductsList) {
        return Single.fromCallable(() -> nomProductsDao.upsert(nomProductsList));
    }

    @Override
    public Single<List<Long>> insertOrUpdateLocations(List<NomLocations> nomLocationsList) {
        return Single.fromCallable(() -> nomLocationsDao.upsert(nomLocationsList));
    }

    @Override
    public Single<List<Long>> insertOrUpdateDOperationsHistory(List<DOperationsHistory> dOperationsHistoryList) {
        return Single.fromCallable(() -> dOperationsHistoryDao.upsert(dOperationsHistoryList));
    }

    @Override
    public Single<List<Long>> insertOrUpdateLOperationTag(List<LOperationTag> lOperationTagList) {
        return Single.fromCallable(() -> lOperationTagDao.upsert(lOperationTagList));
    }

    @Override
    public Single<List<Long>> insertOrUpdateNomOperationFields(List<NomOperationFields> nomOperationFieldsList) {
        return Single.fromCallable(() -> nomOperationFieldsDao.upsert(nomOperationFieldsList));
    }

    @Override
    public Single<List<Long>> insertOrUpdateLOperationField(List<LOperationField> lOperationFieldList) {
        return Single.fromCallable(() -> lOperationFieldDao.upsert(lOperationFieldList));
    }

    @Override
    public Single<List<Long>> insertOrUpdateNomFields(List<NomFields> nomFieldsList) {
        return Single.fromCallable(() -> nomFieldsDao.upsert(nomFieldsList));
    }

    @Override
    public Single<List<Long>> insertOrUpdateLProductField(List<LProductField> lProductFieldList) {
        return Single.fromCallable(() -> lProductFieldDao.upsert(lProductFieldList));
    }

    @Override
    public Completable updateNomTagsIdRemoteByName(String name, String idRemote) {
        return nomTagsDao.updateIdRemoteByName(name, idRemote);
    }

    @Override
    public Completable updateNomMuIdRemoteByName(String name, String idRemote) {
        return nomMuDao.updateIdRemoteByName(name, idRemote);
    }

    @Override
    public Completable updateNomCategoryIdRemoteByName(String name, String idRemote) {
        return nomCategoriesDao.updateIdRemoteByName(name, idRemote);
    }

    @Override
    public Completable insertEngieFieldsForNewInventory(int IdNomInventory, int InventoryType) {
        // The SQL is built when this method is called, not on subscription, so the Added timestamp
        // is the call time. For an InventoryType other than 1 or 2 the builder returns an empty
        // string, which is still handed to RawDao on subscription.
        String query = generateInsertEngieFieldsQuery(IdNomInventory, InventoryType);
        return Completable.fromAction(() -> {
            rawDao.insertEngieFieldsForNewInventory(new SimpleSQLiteQuery(query));
        });
    }

    @Override
    public Completable insertCCUFieldsForNewInventory(int IdNomInventory, int InventoryType) {
        // Both statements are built up front and run in order inside one action, through the same
        // RawDao method. If the product-field insert throws, the entry-field insert is skipped,
        // and the shown code wraps neither in a transaction.
        String query = generateInsertCCUProductFieldsQuery(IdNomInventory, InventoryType);
        String query2 = generateInsertCCUEntryFieldsQuery(IdNomInventory, InventoryType);
        return Completable.fromAction(() -> {
            rawDao.insertEngieFieldsForNewInventory(new SimpleSQLiteQuery(query));
            rawDao.insertEngieFieldsForNewInventory(new SimpleSQLiteQuery(query2));
        });
    }

    @Override
    public Flowable<List<LocalNotifications>> getLocalNotifications() {
        return localNotificationsDao.getAllNotifications();
    }

    @Override
    public Single<Long> insertOrUpdateLocalNotification(LocalNotifications localNotifications) {
        // Uses the DAO's insert rather than an upsert, unlike the other Single writers in this
        // class.
        return Single.fromCallable(() -> localNotificationsDao.insert(localNotifications));
    }

    @Override
    public Single<List<NomEntriesExpirationDateModel>> getAllEntriesByExpirationDateSingle() {
        return dOperationsHistoryDao.getAllEntriesByExpirationDateSingle();
    }

    @Override
    public Completable updateInventoryStatus(int IdInventory, int Status) {
        return nomInventoriesDao.updateInventoryStatus(IdInventory, Status);
    }

    @Override
    public Single<List<LProductFieldWithInventory>> getAllProductImagesValues() {
        return lProductFieldDao.getAllProductImagesValues();
    }

    @Override
    public Single<List<LOperationFieldWithInventory>> getAllEntryImagesValues() {
        return lOperationFieldDao.getAllEntryImagesValues();
    }

    @Override
    public void beginTransaction() {
        // Pass-throughs to the Room database. Call beginTransaction, do the writes, call
        // setTransactionSuccessful, then call endTransaction even on failure. endTransaction
        // commits only when setTransactionSuccessful was called before it; otherwise it rolls the
        // writes back.
        app.getRoomDb().beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        app.getRoomDb().setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        app.getRoomDb().endTransaction();
    }

    @Override
    public Completable updateIdInventoryToNomProducts(String IdInventoryFb, int IdInventory) {
        // From here to updateEntriesLastUser, each method forwards a remote string id and a local
        // integer id (or an old and a new name) to a single DAO update. Each returns the DAO's
        // Completable, which does nothing until subscribed.
        return nomProductsDao.updateIdInventoryFb(IdInventoryFb, IdInventory);
    }

    @Override
    public Completable updateIdInventoryToNomFields(String IdInventoryFb, int IdInventory) {
        return nomFieldsDao.updateIdInventoryFb(IdInventoryFb, IdInventory);
    }

    @Override
    public Completable updateIdInventoryToNomLocations(String IdInventoryFb, int IdInventory) {
        return nomLocationsDao.updateIdInventoryFb(IdInventoryFb, IdInventory);
    }

    @Override
    public Completable updateIdInventoryToNomOperationFields(String IdInventoryFb, int IdInventory) {
        return nomOperationFieldsDao.updateIdInventoryFb(IdInventoryFb, IdInventory);
    }

    @Override
    public Completable updateIdInventoryToNomCategories(String IdInventoryFb, int IdInventory) {
        return nomCategoriesDao.updateIdInventoryFb(IdInventoryFb, IdInventory);
    }

    @Override
    public Completable updateIdInventoryToNomMus(String IdInventoryFb, int IdInventory) {
        return nomMuDao.updateIdInventoryFb(IdInventoryFb, IdInventory);
    }

    @Override
    public Completable updateIdInventoryToNomTags(String IdInventoryFb, int IdInventory) {
        return nomTagsDao.updateIdInventoryFb(IdInventoryFb, IdInventory);
    }

    @Override
    public Completable updateMuIdToNomMu(String IdNomMuFb, int IdNomMu) {
        return nomMuDao.updateMuIdToNomMu(IdNomMuFb, IdNomMu);
    }

    @Override
    public Completable updateMuIdToNomProducts(String IdNomMuFb, int IdNomMu) {
        return nomProductsDao.updateMuIdToNomProducts(IdNomMuFb, IdNomMu);
    }

    @Override
    public Completable updateAltMuIdToNomProducts(String IdNomMuFb, int IdNomMu) {
        return nomProductsDao.updateAltMuIdToNomProducts(IdNomMuFb, IdNomMu);
    }

    @Override
    public Completable updateCategoryIdToNomCategory(String IdNomCategoryFb, int IdNomCategory) {
        return nomCategoriesDao.updateCategoryIdToNomCategory(IdNomCategoryFb, IdNomCategory);
    }

    @Override
    public Completable updateCategoryIdToNomProducts(String IdNomCategoryFb, int IdNomCategory) {
        return nomProductsDao.updateCategoryIdToNomProducts(IdNomCategoryFb, IdNomCategory);
    }

    @Override
    public Completable updateProductIdToNomProduct(String IdNomProductFb, int IdNomProduct) {
        return nomProductsDao.updateProductIdToNomProduct(IdNomProductFb, IdNomProduct);
    }

    @Override
    public Completable updateProductIdToEntries(String IdNomProductFb, int IdNomProduct) {
        return dOperationsHistoryDao.updateProductIdToEntries(IdNomProductFb, IdNomProduct);
    }

    @Override
    public Completable updateProductIdToLProductField(String IdNomProductFb, int IdNomProduct) {
        return lProductFieldDao.updateProductIdToLProductField(IdNomProductFb, IdNomProduct);
    }

    @Override
    public Completable updateLocationIdToNomLocations(String IdNomLocationFb, int IdNomLocation) {
        return nomLocationsDao.updateLocationIdToNomLocations(IdNomLocationFb, IdNomLocation);
    }

    @Override
    public Completable updateLocationIdToNomEntries(String IdNomLocationFb, int IdNomLocation) {
        return dOperationsHistoryDao.updateLocationIdToNomEntries(IdNomLocationFb, IdNomLocation);
    }

    @Override
    public Completable updateFieldIdToNomFields(String IdFieldFb, int IdField) {
        return nomFieldsDao.updateFieldIdToNomFields(IdFieldFb, IdField);
    }

    @Override
    public Completable updateFieldIdToLProductField(String IdFieldFb, int IdField) {
        return lProductFieldDao.updateFieldIdToLProductField(IdFieldFb, IdField);
    }

    /**
     * Unlike its neighbours, this takes a boxed Long, which is passed to the DAO as is.
     */
    @Override
    public Completable updateTagIdToNomTags(String IdTagFb, Long IdTag) {
        return nomTagsDao.updateTagIdToNomTags(IdTagFb, IdTag);
    }

    @Override
    public Completable updateTagIdToLOperationTag(String IdNomTagFb, int IdNomTag) {
        return lOperationTagDao.updateTagIdToLOperationTag(IdNomTagFb, IdNomTag);
    }

    @Override
    public Completable updateTagIdToLProductTag(String IdNomTagFb, int IdNomTag) {
        return lProductTagDao.updateTagIdToLProductTag(IdNomTagFb, IdNomTag);
    }

    @Override
    public Completable updateLOperationTagId(String IdRemote, int IdLocal) {
        return lOperationTagDao.updateLOperationTagId(IdRemote, IdLocal);
    }

    @Override
    public Completable updateFieldIdToNomEntryFields(String IdNomOperationFieldFb, int IdNomOperationField) {
        return nomOperationFieldsDao.updateFieldIdToNomEntryFields(IdNomOperationFieldFb, IdNomOperationField);
    }

    @Override
    public Completable updateFieldIdToLOperationField(String IdNomOperationFieldFb, int IdNomOperationField) {
        return lOperationFieldDao.updateFieldIdToLOperationField(IdNomOperationFieldFb, IdNomOperationField);
    }

    @Override
    public Completable updateLProductFieldIdToLProductField(String IdRemote, int IdLocal) {
        return lProductFieldDao.updateLProductFieldIdToLProductField(IdRemote, IdLocal);
    }

    @Override
    public Completable updateLFieldIdToLOperationFields(String IdRemote, int IdLocal) {
        return lOperationFieldDao.updateLFieldIdToLOperationFields(IdRemote, IdLocal);
    }

    @Override
    public Completable updateEntryIdToNomEntries(String IdRemote, int IdLocal) {
        return dOperationsHistoryDao.updateEntryIdToNomEntries(IdRemote, IdLocal);
    }

    @Override
    public Completable updateEntryIdToLOperationFields(String IdRemote, int IdLocal) {
        return lOperationFieldDao.updateEntryIdToLOperationFields(IdRemote, IdLocal);
    }

    @Override
    public Completable updateEntryIdToLOperationTag(String IdRemote, int IdLocal) {
        return lOperationTagDao.updateEntryIdToLOperationTag(IdRemote, IdLocal);
    }

    @Override
    public Completable updateEntriesLastUser(String oldName, String newName) {
        return dOperationsHistoryDao.updateEntriesLastUser(oldName, newName);
    }

    /**
     * Returns one multi-row INSERT into nom_fields for the given inventory. Every row gets the
     * same Functions.getDateTime() value and empty strings for IdInventoryFb and IdNomFieldFb.
     * InventoryType 1 selects the nine-row list, 2 selects the seven-row list, and any other value
     * gives an empty string. Apostrophes inside names are doubled because the values sit inside
     * single-quoted SQL literals.
     */
    private String generateInsertEngieFieldsQuery(int IdInventory, int InventoryType) {
        String currentTime = Functions.getDateTime();
        String queryV2Full = "INSERT INTO `nom_fields` (IdInventory,Name,IdType,Added,IdInventoryFb,IdNomFieldFb) " +
                "VALUES (" + IdInventory + ",'Image',3,'" + currentTime + "','',''), " +
                "(" + IdInventory + ",'Marque',1,'" + currentTime + "','',''), " +
                "(" + IdInventory + ",'Min Stock',1008,'" + currentTime + "','',''), " +
                "(" + IdInventory + ",'Disponible',1006,'" + currentTime + "','',''), " +
                "(" + IdInventory + ",'État de l''équipement',1,'" + currentTime + "','',''), " +
                "(" + IdInventory + ",'Prix',2,'" + currentTime + "','',''), " +
                "(" + IdInventory + ",'Date d''achat',1005,'" + currentTime + "','',''), " +
                "(" + IdInventory + ",'Emplacement initial',1007,'" + currentTime + "','',''), " +
                "(" + IdInventory + ",'Date du contrôle de sécurité',1005,'" + currentTime + "','',''); ";

        // Differs from the full list by leaving out the IdType 1006 row and the second IdType 1005
        // row, and by giving the IdType 1007 row a different name.
        String queryV2Short = "INSERT INTO `nom_fields` (IdInventory,Name,IdType,Added,IdInventoryFb,IdNomFieldFb) " +
                "VALUES (" + IdInventory + ",'Image',3,'" + currentTime + "','',''), " +
                "(" + IdInventory + ",'Marque',1,'" + currentTime + "','',''), " +
                "(" + IdInventory + ",'Min Stock',1008,'" + currentTime + "','',''), " +
                "(" + IdInventory + ",'État de l''équipement',1,'" + currentTime + "','',''), " +
                "(" + IdInventory + ",'Prix',2,'" + currentTime + "','',''), " +
                "(" + IdInventory + ",'Date d''achat',1005,'" + currentTime + "','',''), " +
                "(" + IdInventory + ",'Emplacement',1007,'" + currentTime + "','',''); ";

        switch (InventoryType) {
            case 1:
                return queryV2Full;
            case 2:
                return queryV2Short;
            default:
                return "";
        }
    }

    private String generateInsertCCUProductFieldsQuery(int IdInventory, int InventoryType) {
        String currentTime = Functions.getDateTime();
        // Six nom_fields rows for the inventory with a shared timestamp and empty remote ids; here
        // the IdType values are written as quoted strings.
        return "INSERT INTO `nom_fields` (IdInventory,Name,IdType,Added,IdInventoryFb,IdNomFieldFb) " +
                "VALUES (" + IdInventory + ",'Imagen','3','" + currentTime + "','',''), " +
                "(" + IdInventory + ",'Interunidad','1009','" + currentTime + "','',''), " +
                "(" + IdInventory + ",'Tipo de caducidad','3002','" + currentTime + "','',''), " +
                "(" + IdInventory + ",'Vida util','3001','" + currentTime + "','',''), " +
                "(" + IdInventory + ",'Días de alerta antes del caducidad','3004','" + currentTime + "','',''), " +
                "(" + IdInventory + ",'Alerta % de vida útil','3003','" + currentTime + "','','') ;";
    }

    private String generateInsertCCUEntryFieldsQuery(int IdInventory, int InventoryType) {
        String currentTime = Functions.getDateTime();
        // Writes to nom_operationfields instead of nom_fields, with IdNomOperationFieldFb as the
        // remote-id column. It inserts two rows, with the same timestamp and empty remote ids as
        // the product-field insert.
        return "INSERT INTO `nom_operationfields` (IdInventory,Name,IdType,Added,IdInventoryFb,IdNomOperationFieldFb) " +
                "VALUES (" + IdInventory + ",'Imagenes','2005','" + currentTime + "','',''), " +
                "(" + IdInventory + ",'Fecha de caducidad','4001','" + currentTime + "','','') ;";
    }

    /**
     * Builds the current-stock export: one row per product of the inventory, with category, unit,
     * alternative unit and Counted, the sum of Total over status-1 entries. Example: inventory 5,
     * location 2, sort position 6 ascending and stock-only on gives "...WHERE
     * nom_products.IdInventory = 5 AND entries_join.IdLocation = 2 GROUP BY IdNomProduct HAVING
     * Counted > 0 ORDER BY  Counted  ASC ".
     */
    private String generateSelectExportCurrentStock(int idInventory, FilterOptions filterOptions, SortOptions sortOptions) {
        StringBuilder where = new StringBuilder();
        StringBuilder sort = new StringBuilder(" ORDER BY ");
        int sortPosition;
        // A location id of 0 or below means no location filter. The condition sits in WHERE after
        // the LEFT JOIN, so when a location is set, products with no matching entry carry a NULL
        // IdLocation and drop out of the export.
        if (filterOptions != null && filterOptions.getCurrentStockLocationId() > 0) {
            where.append(" AND entries_join.IdLocation = ").append(filterOptions.getCurrentStockLocationId());
        }
        if (sortOptions != null) {
            sortPosition = sortOptions.getCurrentStockSortPosition();
            // Positions 1 to 6 map to single columns and then take the direction suffix. For
            // example, position 2 descending yields " ORDER BY  nom_products.ShortName  DESC ".
            switch (sortPosition) {
                case 1:
                    sort.append(" nom_products.SKU ");
                    break;
                case 2:
                    sort.append(" nom_products.ShortName ");
                    break;
                case 3:
                    sort.append(" nom_products.NumericSKU ");
                    break;
                case 4:
                    sort.append(" nom_categories.Name ");
                    break;
                case 5:
                    sort.append(" nom_mu.Name ");
                    break;
                case 6:
                    sort.append(" Counted ");
                    break;
                default:
                    // The default already carries explicit directions. The suffix below is added
                    // for positions 1 and above, so position 1 (SKU) follows the chosen direction.
                    sort.append(" nom_products.ShortName ASC, nom_products.SKU ASC, nom_products.NumericSKU ASC ");
                    break;
            }
            // A position of 0 or below keeps the default three-column list with no direction
            // suffix.
            if (sortOptions.getCurrentStockSortPosition() > 0) {
                if (sortOptions.isCurrentStockSortAsc()) {
                    sort.append(" ASC ");
                } else {
                    sort.append(" DESC ");
                }
            }
        } else {
            // With no sort options at all, the same default order is used.
            sort.append(" nom_products.ShortName ASC, nom_products.SKU ASC, nom_products.NumericSKU ASC ");
        }
        String havingClause = "";
        if (filterOptions != null) {
            if (filterOptions.isShowOnlyProductsWithStock()) {
                // SUM over a product with no matching entries is NULL, and NULL > 0 is not true.
                // So those products are excluded along with products whose total is zero or
                // negative.
                havingClause = " HAVING Counted > 0";
            }
        }
        // The subquery keeps only Status = 1 entries before the join, so other statuses never add
        // to Counted. nom_mu is joined twice, the second time under the alias nom_mu_batch for
        // IdAlternativeMU, so one row can carry both unit names.
        return "SELECT nom_products.*, nom_categories.Name AS categoryName, nom_mu.Name AS muName, nom_mu_batch.Name AS batchMuName, SUM(entries_join.total) AS Counted " +
                "FROM nom_products " +
                "LEFT JOIN nom_categories ON nom_products.IdCategory = nom_categories.IdNomCategory " +
                "LEFT JOIN nom_mu ON nom_products.IdMU = nom_mu.IdNomMu " +
                "LEFT JOIN nom_mu AS nom_mu_batch ON nom_products.IdAlternativeMU = nom_mu_batch.IdNomMu " +
                "LEFT JOIN  (SELECT * FROM d_operationshistory WHERE d_operationshistory.Status = 1) AS entries_join ON nom_products.IdNomProduct = entries_join.IdProduct " +
                "WHERE nom_products.IdInventory = " + idInventory + where.toString() + " GROUP BY IdNomProduct" + havingClause + sort.toString();
    }

    /**
     * Builds the stock-movement export: one row per status-1 entry of the inventory, with product,
     * location, category and unit names joined in. Rows are filtered by location and an inclusive
     * date range and ordered by the chosen column.
     */
    private String generateSelectStockMovements(int idInventory, FilterOptions filterOptions, SortOptions sortOptions) {
        StringBuilder where = new StringBuilder();
        StringBuilder sort = new StringBuilder(" ORDER BY ");
        if (filterOptions != null) {

            // Same rule as the stock export: an id of 0 or below means every location.
            if (filterOptions.getStockMovementsLocationId() > 0) {
                where.append(" AND d_operationshistory.IdLocation = ").append(filterOptions.getStockMovementsLocationId());
            }

            // Null or empty bounds are skipped. Each bound is escaped with sqlEscapeString and
            // both sides pass through DATE(), so the time of day is ignored and a from-date equal
            // to the to-date returns that whole day.
            if (filterOptions.getFromDate() != null && filterOptions.getFromDate().length() > 0) {
                where.append(" AND DATE(d_operationshistory.Added) >= DATE(").append(DatabaseUtils.sqlEscapeString(filterOptions.getFromDate())).append(") ");
            }

            if (filterOptions.getToDate() != null && filterOptions.getToDate().length() > 0) {
                where.append(" AND DATE(d_operationshistory.Added) <= DATE(").append(DatabaseUtils.sqlEscapeString(filterOptions.getToDate())).append(") ");
            }
        }
        if (sortOptions != null) {
            switch (sortOptions.getStockMovementsSortPosition()) {
                case 1:
                    sort.append(" nom_products.SKU ");
                    break;
                case 2:
                    sort.append(" nom_products.ShortName ");
                    break;
                case 3:
                    sort.append(" nom_products.NumericSKU ");
                    break;
                case 4:
                    sort.append(" d_operationshistory.Added ");
                    break;
                case 5:
                    sort.append(" d_operationshistory.OperationType ");
                    break;
                case 6:
                    // ABS sorts by the size of the movement regardless of its sign, so a Total of
                    // -10 ranks above +3 in descending order.
                    sort.append(" ABS(d_operationshistory.Total) ");
                    break;
                case 7:
                    sort.append(" nom_locations.Name ");
                    break;
                default:
                    sort.append(" d_operationshistory.Added DESC, nom_products.SKU ASC, nom_products.NumericSKU ASC, nom_products.ShortName ASC, d_operationshistory.OperationType ASC");
                    break;
            }
            int sortPosition = sortOptions.getStockMovementsSortPosition();

            // Position 1 (SKU) and above receive the chosen direction. The default list
            // keeps its own directions.
            if (sortPosition > 0) {
                if (sortOptions.isStockMovementsSortAsc()) {
                    sort.append(" ASC ");
                } else {
                    sort.append(" DESC ");
                }
            }
        } else {
            sort.append(" d_operationshistory.Added DESC, nom_products.SKU ASC, nom_products.NumericSKU ASC, nom_products.ShortName ASC, d_operationshistory.OperationType ASC");
        }
        // The INNER JOIN on nom_products leaves out any entry whose product row is missing. The
        // Status = 1 condition is appended after the optional filters, so it holds whichever
        // filters are set.
        String query = "SELECT DISTINCT d_operationshistory.* ," +
                "nom_products.SKU AS productSKU, nom_products.NumericSKU AS productBarcode, nom_products.ShortName productName ," +
                "nom_locations.Name AS locationName, nom_categories.Name AS categoryName, nom_mu.Name AS muName, nom_mu_batch.Name AS batchMuName " +
                "FROM d_operationshistory " +
                "INNER JOIN nom_products ON d_operationshistory.IdProduct = nom_products.IdNomProduct " +
                "LEFT JOIN nom_locations ON d_operationshistory.IdLocation = nom_locations.IdNomLocation " +
                "LEFT JOIN nom_categories ON nom_products.IdCategory = nom_categories.IdNomCategory " +
                "LEFT JOIN nom_mu ON nom_products.IdMU = nom_mu.IdNomMu " +
                "LEFT JOIN nom_mu AS nom_mu_batch ON nom_products.IdAlternativeMU = nom_mu_batch.IdNomMu " +
                "WHERE nom_products.IdInventory = " + idInventory + where.toString() + " AND d_operationshistory.Status = 1" + sort.toString();
        return query;
    }

    /**
     * Builds the SM entry list in two levels. The inner query gives one row per entry, with tag
     * names joined by ', ' into Tags and custom fields as 'Name: Value' pairs in CustomFields. The
     * outer query merges Type '3' rows sharing ProductName, Added and Quantity, joining their
     * locations with ' -> '. For example, two such rows at locations A and B become one row whose
     * Location reads "A -> B", in the order GROUP_CONCAT visits them.
     */
    private String generateSelectAllEntriesSM(NomInventories selectedNomInventories, ProductFiltersBundle productFiltersBundle) {
        long IdCategory = productFiltersBundle.getIdCategory();
        String searchedText = productFiltersBundle.getSearchedText();
        long IdLocation = productFiltersBundle.getLocationId();
        int filterType = productFiltersBundle.getFilterType();
        Set<Integer> tagsSelected = productFiltersBundle.getIdTagsSet();

        String queryFilter = "";
        String tagsStr = "";

        // A category id above 0 restricts the rows to that category; 0 or below keeps all
        // categories.
        if (IdCategory > 0) {
            queryFilter = queryFilter + " AND nom_products.IdCategory ='" + IdCategory + "'";
        }
        // searchedText must be non-null. The percent signs are added before escaping, so quotes
        // typed by the user are doubled inside the literal, while % and _ in the text still act as
        // LIKE wildcards. The three columns are joined with OR.
        if (searchedText.length() > 0) {
            queryFilter = queryFilter + " AND ( nom_products.ShortName LIKE " + DatabaseUtils.sqlEscapeString("%" + searchedText + "%") + "  OR nom_products.SKU LIKE " + DatabaseUtils.sqlEscapeString("%" + searchedText + "%") + " " +
                    " OR nom_products.NumericSKU LIKE " + DatabaseUtils.sqlEscapeString("%" + searchedText + "%") + " " + ")";
        }

        if (tagsSelected != null) {
            Object[] selectedArr = tagsSelected.toArray();
            if (selectedArr != null && (selectedArr.length) > 0) {
                // joined as 3','4 to fill l_operation_tag.IdTag IN ('...')
                tagsStr = Functions.implode("','", selectedArr);
            }
        }
        // The tag condition applies only when filterType is 3 and at least one tag is selected. It
        // filters the joined tag rows before grouping, so entries without a selected tag
        // disappear, and a matching entry's Tags column lists only the selected tags it carries.
        if (filterType == 3 && tagsStr.length() > 0) {
            queryFilter = queryFilter + "" +
                    " AND l_operation_tag.IdTag IN ('" + tagsStr + "')";
        }
        // Only a positive id filters, and the id is written as a quoted literal.
        if (IdLocation > 0) {
            queryFilter = queryFilter + " AND d_operationshistory.IdLocation ='" + IdLocation + "'";
        }

        // The custom-field subquery leaves out fields whose IdType is '2005' and is grouped per
        // IdOperation, so it adds at most one row per entry and does not multiply the tag rows.
        // GROUP BY IdDOperationHistory then folds the tag rows back into one row per entry, newest
        // Added first, with ties ordered by smaller Total.
        String selectQueryTagsJoined =
                "SELECT joined_table.Modified AS Modified,joined_table.Status AS Status,joined_table.ShortName AS ProductName,"                                                                                +
                        " joined_table.SKU AS SKU, joined_table.NumericSKU AS NumericSKU "                                                                                                                                       +
                        " ,joined_table.IdDOperationHistory AS _id, joined_table.Location AS Location, joined_table.OperationType AS Type "                                                                               +
                        " ,joined_table.Operation AS Quantity,joined_table.Total AS Total,joined_table.CustomFields AS CustomFields, joined_table.LastUser AS LastUser "                                              +
                        " ,GROUP_CONCAT(joined_table.Name,', ') AS Tags, Added FROM "                                                                                                                                        +
                        "   (   SELECT d_operationshistory.Modified AS Modified, ShortName,SKU, NumericSKU, d_operationshistory.Status AS Status, IdDOperationHistory, Total, "                                         +
                        "           Operation, nom_tags.Name AS Name, d_operationshistory.Added AS Added "                                                                                                                       +
                        "           ,nom_locations.Name AS Location, OperationType, customfields_join.CustomFields, LastUser"                                                                                                    +
                        "        FROM d_operationshistory "                                                                                                                                                                      +
                        "       LEFT JOIN l_operation_tag ON d_operationshistory.IdDOperationHistory = l_operation_tag.IdOperation"                                                                                             +
                        "       LEFT JOIN nom_tags ON l_operation_tag.IdTag = nom_tags.IdNomTag" +
                        " " +
                        "       LEFT JOIN (SELECT GROUP_CONCAT(nom_operationfields.Name || ': ' || l_operation_field.Value,', ') AS CustomFields, " +
                        "IdOperation  " +
                        "FROM l_operation_field " +
                        "LEFT JOIN nom_operationfields ON nom_operationfields.IdNomOperationField = l_operation_field.IdField " +
                        "WHERE nom_operationfields.IdType != '2005' " +
                        "GROUP BY IdOperation) AS customfields_join ON customfields_join.IdOperation = d_operationshistory.IdDOperationHistory" +
                        "       LEFT JOIN nom_products ON nom_products.IdNomProduct = d_operationshistory.IdProduct" +
                        "       LEFT JOIN nom_locations ON d_operationshistory.IdLocation = nom_locations.IdNomLocation" +
                        "       WHERE nom_products.IdInventory = '" + selectedNomInventories.getIdNomInventory() + "'" + queryFilter +
                        "       ORDER BY l_operation_tag.Added DESC ) joined_table" +
                        " GROUP BY IdDOperationHistory" +
                        " ORDER BY joined_table.Added DESC,joined_table.Total ASC "
        ;

        // RANDOM() gives every row whose Type is not '3' its own random grouping key, so in
        // practice those rows stay separate. Only Type '3' rows with equal ProductName, Added and
        // Quantity fold together, and their non-aggregated columns take values from one row of the
        // group.
        return
                "SELECT Modified,Status, ProductName, SKU, NumericSKU, _id, GROUP_CONCAT(Location,' -> ') AS Location, Type, " +
                        " Quantity, Total, CustomFields, Tags, Added, LastUser" +
                        " FROM (" + selectQueryTagsJoined + ") " +
                        "GROUP BY ProductName, Added, Type, Quantity, (CASE WHEN Type = '3' THEN Type ELSE RANDOM() END) " +
                        "ORDER BY Added DESC";
    }

    /**
     * Same filters as the SM builder but a single grouping level. It returns one row per entry
     * with its Factor, Operation, Total, tag names and custom fields, newest Added first, and does
     * not merge locations.
     */
    private String generateSelectEntriesTS(NomInventories selectedNomInventories, ProductFiltersBundle productFiltersBundle) {
        long IdCategory = productFiltersBundle.getIdCategory();
        String searchedText = productFiltersBundle.getSearchedText();
        long IdLocation = productFiltersBundle.getLocationId();
        int filterType = productFiltersBundle.getFilterType();
        Set<Integer> tagsSelected = productFiltersBundle.getIdTagsSet();

        String queryFilter = "";
        String tagsStr = "";

        // As in the SM builder, only a category id above 0 restricts the rows.
        if (IdCategory > 0) {
            queryFilter = queryFilter + " AND nom_products.IdCategory ='" + IdCategory + "'";
        }
        // isEmpty here matches the length() > 0 test in the SM builder; searchedText must be
        // non-null.
        if (!searchedText.isEmpty()) {
            queryFilter = queryFilter + " AND ( nom_products.ShortName LIKE " + DatabaseUtils.sqlEscapeString("%" + searchedText + "%") + "  OR nom_products.SKU LIKE " + DatabaseUtils.sqlEscapeString("%" + searchedText + "%") + " " +
                    " OR nom_products.NumericSKU LIKE " + DatabaseUtils.sqlEscapeString("%" + searchedText + "%") + " " + ")";
        }

        if (tagsSelected != null) {
            Object[] selectedArr = tagsSelected.toArray();
            if (selectedArr != null && (selectedArr.length) > 0) {
                // joined as 3','4 to fill l_operation_tag.IdTag IN ('...')
                tagsStr = Functions.implode("','", selectedArr);
            }
        }
        // As in the SM list, the tag condition drops entries that have no selected tag and trims
        // Tags to the selected ones.
        if (filterType == 3 && !tagsStr.isEmpty()) {
            queryFilter = queryFilter + "" +
                    " AND l_operation_tag.IdTag IN ('" + tagsStr + "')";
        }
        if (IdLocation > 0) {
            queryFilter = queryFilter + " AND d_operationshistory.IdLocation ='" + IdLocation + "'";
        }

        // GROUP BY IdDOperationHistory folds the tag rows of an entry back into one row. The
        // custom-field subquery already has one row per entry, so it does not multiply them.
        String selectQueryTagsJoined =
                "SELECT joined_table.Location AS Location, joined_table.ShortName AS ProductName, joined_table.SKU AS SKU," +
                        " joined_table.NumericSKU AS NumericSKU " +
                        " ,joined_table.IdDOperationHistory AS _id, joined_table.Factor AS Factor " +
                        "  ,joined_table.Operation AS Operation, joined_table.Total AS Total, joined_table.LastUser  AS LastUser " +
                        "  ,joined_table.CustomFields AS CustomFields" +
                        " ,GROUP_CONCAT(joined_table.Name,', ') AS Tags, joined_table.Added AS Added, joined_table.Modified AS Modified,joined_table.Status AS Status " +
                        "FROM (" +
                        "   SELECT nom_locations.Name AS Location,ShortName, SKU, NumericSKU, IdDOperationHistory,Factor,Operation,Total, nom_tags.Name AS Name, " +
                        "   d_operationshistory.Added AS Added, d_operationshistory.Modified AS Modified, d_operationshistory.Status AS Status, " +
                        "   customfields_join.CustomFields, LastUser " +
                        "    FROM d_operationshistory" +
                        "       LEFT JOIN l_operation_tag ON d_operationshistory.IdDOperationHistory = l_operation_tag.IdOperation" +
                        "       LEFT JOIN nom_tags ON l_operation_tag.IdTag = nom_tags.IdNomTag" +
                        "       LEFT JOIN nom_products ON nom_products.IdNomProduct = d_operationshistory.IdProduct" +
                        "       LEFT JOIN nom_locations ON d_operationshistory.IdLocation = nom_locations.IdNomLocation" +
                        "       LEFT JOIN (SELECT GROUP_CONCAT(nom_operationfields.Name || ': ' || l_operation_field.Value,', ') AS CustomFields," +
                        " IdOperation FROM l_operation_field LEFT JOIN nom_operationfields ON nom_operationfields.IdNomOperationField = l_operation_field.IdField " +
                        "WHERE nom_operationfields.IdType != '2005' GROUP BY IdOperation) AS customfields_join ON customfields_join.IdOperation = d_operationshistory.IdDOperationHistory" +
                        "       WHERE nom_products.IdInventory = '" + selectedNomInventories.getIdNomInventory() + "'" + queryFilter +
                        "       ORDER BY l_operation_tag.Added DESC ) joined_table" +
                        " GROUP BY IdDOperationHistory" +
                        " ORDER BY joined_table.Added DESC ";

        return selectQueryTagsJoined;

    }

    /**
     * Fallback builder for the product list Cursor. It produces one row per product of the
     * inventory, with _id, six display slots, stock figures, and min stock and image columns.
     * Filters go into WHERE, the location into the entries join, the entry-count and min stock
     * tests into HAVING, and the sort into ORDER BY. Display slots and the custom sort refer to
     * columns by name or position in lists built from system names plus the selected custom
     * fields.
     */
    private String generateSelectProducts(NomInventories selectedNomInventories, List<NomFields> selectedNomFieldList, ProductFiltersBundle productFiltersBundle, UserConfigSP userConfigSP) {
        NomFields imageNomFields = null, minStockNomFields = null;
        // Picks the first field with IdType 3 as imageNomFields and the first with IdType 1008 as
        // minStockNomFields. Because of the else-if, one field fills at most one slot, and later
        // matches are ignored once a slot is set.
        for (int i = 0; i < selectedNomFieldList.size(); i++) {
            if (imageNomFields == null && selectedNomFieldList.get(i).getIdType() == 3) {
                imageNomFields = selectedNomFieldList.get(i);
            } else if (minStockNomFields == null && selectedNomFieldList.get(i).getIdType() == 1008) {
                minStockNomFields = selectedNomFieldList.get(i);
            }
        }
        int sortType = userConfigSP.getSortType(selectedNomInventories.getId());
        long IdCategory = productFiltersBundle.getIdCategory();
        String searchedText = productFiltersBundle.getSearchedText();
        long IdLocation = productFiltersBundle.getLocationId();
        int filterType = productFiltersBundle.getFilterType();
        Set<Integer> tagsSelected = productFiltersBundle.getIdTagsSet();
        boolean minStockFilterOn = productFiltersBundle.isMinStockFilterOn();
        int minStockFilterOperator = productFiltersBundle.getMinStockFilterOperatorType();
        long minStockFieldId = productFiltersBundle.getMinStockFieldId();

        String queryFilter = "";
        String tagsStr = "";
        String productListFilter = "";
        String productListTagsFilter = "";
        String groupAndHavingProducts = "";
        String minStockJoinQuery = "";


        // The location test is appended to the LEFT JOIN's ON clause rather than to WHERE. So a
        // product with no entries at that location still appears, with NULL currentStock and an
        // entriesCnt of 0.
        if (IdLocation > 0) {
            productListFilter = productListFilter + " AND d_operationshistory.IdLocation ='" + IdLocation + "'";
        }
        if (tagsSelected != null) {
            Object[] selectedArr = tagsSelected.toArray();
            if (selectedArr != null && (selectedArr.length) > 0) {
                tagsStr = Functions.implode("','", selectedArr);
            }
        }
        // filterType 2 keeps products with no joined status-1 entries, and 3 keeps products with
        // at least one; any other value adds no HAVING. Under type 3 with tags selected, a further
        // join keeps only entries carrying one of those tags.
        if (filterType == 2) {
            groupAndHavingProducts = groupAndHavingProducts + " HAVING COUNT(d_operationshistory.IdDOperationHistory) = 0";
        } else if (filterType == 3) {
            groupAndHavingProducts = groupAndHavingProducts + " HAVING COUNT(d_operationshistory.IdDOperationHistory) > 0";
            if (tagsStr.length() > 0) {
                // Applied in WHERE, this drops joined entry rows without a selected tag.
                // currentStock and entriesCnt then count only tagged entries, and products with
                // none disappear.
                queryFilter = queryFilter + " AND l_operation_tag.IdOperation IS NOT NULL";
                // DISTINCT IdOperation makes an entry tagged with two selected tags join only
                // once, so its Total is not counted twice in the SUM.
                productListTagsFilter = " LEFT JOIN (SELECT DISTINCT IdOperation FROM l_operation_tag WHERE IdTag IN ('" + tagsStr + "')) AS l_operation_tag ON d_operationshistory.IdDOperationHistory = l_operation_tag.IdOperation";
            }
        }
        // Status = 1 sits in the ON clause for the same reason as the location filter: products
        // without such entries keep their row.
        String productListQueryJoin = " LEFT JOIN d_operationshistory ON d_operationshistory.IdProduct = nom_products.IdNomProduct " +
                " AND d_operationshistory.Status = 1" + productListFilter;
        String productListQueryTagsJoin = productListTagsFilter;

        //settings sort query
        String selectQuerySort = "";
        // Types 1 to 8 choose name, SKU, Variation or id order in either direction. Types 9, 10
        // and any other value start as id ascending; 9 and 10 are replaced further down by a
        // custom column order.
        if (sortType == 1) {
            selectQuerySort = " ORDER BY nom_products.ShortName ASC, nom_products.SKU ASC, nom_products.NumericSKU ASC  ";
        } else if (sortType == 2) {
            selectQuerySort = " ORDER BY nom_products.ShortName DESC, nom_products.SKU DESC, nom_products.NumericSKU DESC  ";
        } else if (sortType == 3) {
            selectQuerySort = " ORDER BY nom_products.SKU ASC, nom_products.NumericSKU ASC, nom_products.ShortName ASC  ";
        } else if (sortType == 4) {
            selectQuerySort = " ORDER BY nom_products.SKU DESC, nom_products.NumericSKU DESC, nom_products.ShortName DESC  ";
        } else if (sortType == 5) {
            selectQuerySort = " ORDER BY Variation ASC,nom_products.ShortName ASC, nom_products.SKU ASC, nom_products.NumericSKU ASC ";
        } else if (sortType == 6) {
            selectQuerySort = " ORDER BY Variation DESC,nom_products.ShortName DESC, nom_products.SKU DESC, nom_products.NumericSKU DESC  ";
        } else if (sortType == 7) {
            selectQuerySort = " ORDER BY nom_products.IdNomProduct ASC ";
        } else if (sortType == 8) {
            selectQuerySort = " ORDER BY nom_products.IdNomProduct DESC ";
        } else {
            selectQuerySort = " ORDER BY nom_products.IdNomProduct ASC ";
        }

        // Only a category id above 0 adds the category condition to WHERE.
        if (IdCategory > 0) {
            queryFilter = queryFilter + " AND nom_products.IdCategory ='" + IdCategory + "'";
        }
        // A leading double quote switches to exact matching. For example, "\"ABC 12\"" compares
        // ShortName, SKU and NumericSKU to ABC 12. A missing closing quote is tolerated, so
        // "\"ABC" matches ABC exactly.
        if (searchedText.length() > 0) {
            if (searchedText.startsWith("\"")) {
                String searchTxtWithoutQuotation = searchedText.substring(1);
                if (searchTxtWithoutQuotation.endsWith("\"")) {
                    searchTxtWithoutQuotation = searchTxtWithoutQuotation.substring(0, searchTxtWithoutQuotation.length() - 1);
                }
                queryFilter = queryFilter + " AND ( nom_products.ShortName = " + DatabaseUtils.sqlEscapeString(searchTxtWithoutQuotation) +
                        "  OR nom_products.SKU = " + DatabaseUtils.sqlEscapeString(searchTxtWithoutQuotation) + " " +
                        " OR nom_products.NumericSKU = " + DatabaseUtils.sqlEscapeString(searchTxtWithoutQuotation) + " " + ")";
            } else {
                // Otherwise the trimmed text is split on single spaces, and every word must appear
                // in the same column. For example, "red box" becomes (ShortName LIKE '%red%' AND
                // ShortName LIKE '%box%') OR the same for SKU OR the same for NumericSKU. Two
                // spaces in a row yield an empty word, '%%', which matches any non-null value.
                List<String> searchTextSplit = Arrays.asList(searchedText.trim().split(" "));
                StringBuilder sbNameQuery = new StringBuilder();
                StringBuilder sbSKUQuery = new StringBuilder();
                StringBuilder sbNumericSKUQuery = new StringBuilder();

                for (int tmpIndx = 0; tmpIndx < searchTextSplit.size(); tmpIndx++) {
                    String escapedSearchString = DatabaseUtils.sqlEscapeString("%" + searchTextSplit.get(tmpIndx) + "%");
                    if (tmpIndx > 0) {
                        sbNameQuery.append(" AND ");
                        sbSKUQuery.append(" AND ");
                        sbNumericSKUQuery.append(" AND ");
                    }

                    sbNameQuery.append(" nom_products.ShortName LIKE " + escapedSearchString + " ");
                    sbSKUQuery.append(" nom_products.SKU LIKE " + escapedSearchString + " ");
                    sbNumericSKUQuery.append(" nom_products.NumericSKU LIKE " + escapedSearchString + " ");
                }
                queryFilter = queryFilter + " AND (" + "(" + sbNameQuery.toString() + ")" + " OR " + "(" + sbSKUQuery.toString() + ")" + " OR " + "(" + sbNumericSKUQuery.toString() + ")" + ")";
            }

        }
        // Compares currentStock, with NULL read as 0, against a threshold: the product's own value
        // for minStockFieldId, else the field's Extra, else a fallback. Operator 2 uses >= with
        // fallback Integer.MAX_VALUE; any other operator uses < with fallback 0. With no threshold
        // anywhere and stock 0, both tests are false (0 < 0 and 0 >= 2147483647). Stock 3 against
        // a threshold of 5 passes the < test.
        if (minStockFilterOn) {
            String minStockJoinComparisonChar = " < ";
            // used when neither the product nor the field has a min stock value
            String minStockJoinComparisonCharEmpty = "0";

            if (minStockFilterOperator == 2) {
                minStockJoinComparisonChar = " >= ";
                minStockJoinComparisonCharEmpty = String.valueOf(Integer.MAX_VALUE);
            }

            // If filterType already produced a HAVING, the min stock test is added with AND;
            // otherwise it opens the HAVING itself.
            String minHavingStockSqlPrefix = groupAndHavingProducts.length() == 0 ? groupAndHavingProducts + " HAVING " : groupAndHavingProducts + " AND ";

            minStockJoinQuery = minStockJoinQuery + " LEFT JOIN (SELECT Value, IdProduct FROM l_product_field WHERE IdField = '" + minStockFieldId + "') AS `minstock_l_product_field` " +
                    " ON `minstock_l_product_field`.IdProduct = nom_products.IdNomProduct";

            // The ON condition compares the subquery's id to the same constant and never refers to
            // nom_products, so the matching nom_fields row is attached to every product.
            minStockJoinQuery = minStockJoinQuery + " LEFT JOIN (SELECT IdNomField, Extra FROM nom_fields WHERE IdNomField = '" + minStockFieldId + "') AS `minstock_extra_nom_field` " +
                    " ON `minstock_extra_nom_field`.IdNomField = '" + minStockFieldId + "'";

            groupAndHavingProducts = minHavingStockSqlPrefix + " CAST(IFNULL(currentStock,0) AS FLOAT) " + minStockJoinComparisonChar + " CAST(IFNULL(`minstock_l_product_field`.Value, IFNULL(`minstock_extra_nom_field`.Extra," + minStockJoinComparisonCharEmpty + ")) AS FLOAT)";
        }

        String[] idsQuery = null;
        // joinFields lists built-in column expressions that pair by position with the names from
        // SystemFieldsRepository, through the index map built below; position 0 is the literal '
        // '. Inventory type 2 uses nine expressions, including Variation and BookValue; other
        // types use the seven of joinFieldsSM.
        String[] joinFields = {
                "' '", "nom_products.SKU", "nom_products.ShortName",
                "nom_products.NumericSKU", "nom_mu.Name", "CAST(SUM(d_operationshistory.Total) AS FLOAT)",
                "CAST((IFNULL(SUM(d_operationshistory.Total),0) - nom_products.BookValue) AS FLOAT)",
                "nom_categories.Name", "IFNULL(nom_products.BookValue,0)",
        };
        String[] joinFieldsSM = {
                "' '", "nom_products.SKU", "nom_products.ShortName",
                "nom_products.NumericSKU", "nom_mu.Name", "CAST(SUM(d_operationshistory.Total) AS FLOAT)",
                "nom_categories.Name",
        };
        int inventoryType = selectedNomInventories.getType();

        if (inventoryType == 2) {
            idsQuery = SystemFieldsRepository.Companion.getIdsForTS();
        } else {
            idsQuery = SystemFieldsRepository.Companion.getIdsForSM();
            joinFields = joinFieldsSM;
        }
        List<String> _id_idremote_joinFields = new ArrayList<>(Arrays.asList(joinFields));
        StringBuilder customFieldsJoins = new StringBuilder();
        List<String> selectAllIdsNames = new ArrayList<>(Arrays.asList(idsQuery));
        // For each selected field, the loop adds one LEFT JOIN on its l_product_field rows under
        // its own alias, appends its name to the name list and appends its expression to the
        // expression list, so positions in both lists stay aligned. Types 2 and 1008 are cast to
        // FLOAT, 1006 renders 'Yes' when Value equals 1 and 'No' otherwise, and other types return
        // Value unchanged.
        for (int i = 0; i < selectedNomFieldList.size(); i++) {
            String fieldName = (selectedNomFieldList.get(i)).getName();
            int idNomField = selectedNomFieldList.get(i).getId();
            int fieldType = (selectedNomFieldList.get(i)).getIdType();
            // Backticks in the name are doubled so the alias stays one quoted identifier; for
            // example, a field named Wei`ght gives `alias_Wei``ght`.
            String fieldAlias = "`alias_" + fieldName.replace("`", "``") + "`";
            selectAllIdsNames.add(fieldName);

            customFieldsJoins.append(" LEFT JOIN (SELECT")
                    .append(" l_product_field.Value AS Value,")
                    .append(" l_product_field.IdProduct AS IdProduct,")
                    .append(" l_product_field.IdField AS IdField FROM l_product_field ")
                    .append(" WHERE l_product_field.IdField = '")
                    .append(idNomField).append("') ")
                    .append("AS ").append(fieldAlias).append(" ")
                    .append("ON ").append(fieldAlias).append(".IdProduct = nom_products.IdNomProduct");

            if (fieldType == 2) {
                _id_idremote_joinFields.add("CAST( " + fieldAlias + ".Value AS FLOAT)");
            } else if (fieldType == 1006) {
                _id_idremote_joinFields.add("CASE WHEN " + fieldAlias + ".Value == 1 " +
                        "      THEN 'Yes' " +
                        "      ELSE 'No' END ");
            } else if (fieldType == 1008) {
                _id_idremote_joinFields.add("CAST( " + fieldAlias + ".Value AS FLOAT)");
            } else {
                _id_idremote_joinFields.add(fieldAlias + ".Value");
            }
        }
        // Maps each column name to its position. A repeated name keeps the last position, so a
        // custom field with the same name as a built-in column takes over that name.
        Map<String, Integer> index = new HashMap<>();
        for (int i = 0; i < selectAllIdsNames.size(); i++) {
            index.put(selectAllIdsNames.get(i), i);
        }
        // This array is what both lookups index into: display slots through the name map, and the
        // custom sort through the stored position.
        String[] selectAllValues = _id_idremote_joinFields.toArray(new String[0]);
        // For types 9 and 10, the stored custom index picks an expression by position. A negative
        // index falls back to 1, the first expression after the ' ' placeholder
        // (nom_products.SKU), which gives " ORDER BY nom_products.SKU ASC " for type 9.
        if (sortType == 9) {
            int sortCustomField = userConfigSP.getSortCustomFieldIndex(selectedNomInventories.getId());
            if (sortCustomField < 0) {
                sortCustomField = 1;
            }
            selectQuerySort = " ORDER BY " + selectAllValues[sortCustomField] + " ASC ";
        } else if (sortType == 10) {
            int sortCustomField = userConfigSP.getSortCustomFieldIndex(selectedNomInventories.getId());
            if (sortCustomField < 0) {
                sortCustomField = 1;
            }
            selectQuerySort = " ORDER BY " + selectAllValues[sortCustomField] + " DESC ";
        }


        // order of productListQuery: 1 - Columns, 2 - All joins, 3 - Filter, 4 - group, 5 - having, 6 - sort
        ProductListDisplay productListDisplay = userConfigSP.getProductOrderDisplay(selectedNomInventories.getIdNomInventory());
        String leftCenter = "' '";
        String rightCenter = "' '";
        String leftFirst = "' '";
        String leftSecond = "' '";
        String rightFirst = "' '";
        String rightSecond = "' '";
        // Each slot looks up the name saved for it. A null display, an empty name or a name
        // missing from the index leaves the literal ' ', so the slot shows a blank instead of
        // failing.
        if (productListDisplay != null && productListDisplay.getLeftCenter().length() > 0 && index.containsKey(productListDisplay.getLeftCenter())) {
            leftCenter = selectAllValues[index.get(productListDisplay.getLeftCenter())];
        }
        if (productListDisplay != null && productListDisplay.getRightCenter().length() > 0 && index.containsKey(productListDisplay.getRightCenter())) {
            rightCenter = selectAllValues[index.get(productListDisplay.getRightCenter())];
        }
        if (productListDisplay != null && productListDisplay.getLeftFirst().length() > 0 && index.containsKey(productListDisplay.getLeftFirst())) {
            leftFirst = selectAllValues[index.get(productListDisplay.getLeftFirst())];
        }
        if (productListDisplay != null && productListDisplay.getLeftSecond().length() > 0 && index.containsKey(productListDisplay.getLeftSecond())) {
            leftSecond = selectAllValues[index.get(productListDisplay.getLeftSecond())];
        }
        if (productListDisplay != null && productListDisplay.getRightFirst().length() > 0 && index.containsKey(productListDisplay.getRightFirst())) {
            rightFirst = selectAllValues[index.get(productListDisplay.getRightFirst())];
        }
        if (productListDisplay != null && productListDisplay.getRightSecond().length() > 0 && index.containsKey(productListDisplay.getRightSecond())) {
            rightSecond = selectAllValues[index.get(productListDisplay.getRightSecond())];
        }

        String minStockField = "";
        String joinMinStockFieldQuery = "";
        String extraMinStockField = "";

        if (minStockNomFields != null) {
            // The field's Extra is inlined as an escaped string literal under extraMinStockField,
            // and the product's own value is joined from l_product_field as the FLOAT
            // minStockField. Without such a field both columns are NULL, so the result keeps the
            // same column set.
            extraMinStockField = ", " + DatabaseUtils.sqlEscapeString(String.valueOf(minStockNomFields.getExtra())) + " as extraMinStockField";
            joinMinStockFieldQuery = " LEFT JOIN (SELECT Value, IdProduct FROM l_product_field " +
                    "WHERE l_product_field.IdField = '" + minStockNomFields.getIdNomField() + "' " +
                    "AND l_product_field.VALUE IS NOT NULL) AS join_first_min_stock " +
                    "ON join_first_min_stock.IdProduct = nom_products.IdNomProduct";
            minStockField = ",CAST(join_first_min_stock.Value AS FLOAT) AS minStockField";
        } else {
            extraMinStockField = ", null AS extraMinStockField";
            minStockField = ", null AS minStockField";
        }

        String imageField = "";
        String joinImageQuery = "";
        String IdFieldImage = "";

        if (imageNomFields != null) {
            // Same shape for the image. When a field is found, IdFieldImage carries its id and
            // ProductImage the product's non-null value; without one both are NULL, so the column
            // set is unchanged.
            IdFieldImage = ", '" + imageNomFields.getIdNomField() + "' as IdFieldImage";
            joinImageQuery = " LEFT JOIN (SELECT Value, IdProduct FROM l_product_field " +
                    "WHERE l_product_field.IdField = '" + imageNomFields.getIdNomField() + "' " +
                    "AND l_product_field.VALUE IS NOT NULL) AS join_image " +
                    "ON join_image.IdProduct = nom_products.IdNomProduct";
            imageField = ", join_image.Value AS ProductImage";
        } else {
            IdFieldImage = ", null AS IdFieldImage";
            imageField = ", null AS ProductImage";
        }

        // The entries join comes before the tag join, whose ON clause refers to
        // d_operationshistory. currentStock is SUM(Total) over the joined entries, entriesCnt is
        // their count, and Variation is that sum less BookValue. With no filters and sort type 7,
        // the text ends "... WHERE nom_products.IdInventory = '5' GROUP BY IdNomProduct ORDER BY
        // nom_products.IdNomProduct ASC ".
        String productListQuery = "  SELECT DISTINCT IdNomProduct AS _id, " +
                leftCenter + " AS LeftCenter, " +
                leftFirst + " AS LeftFirst, " +
                leftSecond + " AS LeftSecond,  " +
                rightSecond + " AS RightSecond, " +
                rightFirst + " AS RightFirst, " +
                rightCenter + " AS RightCenter " +
                minStockField + extraMinStockField + ", " + "IFNULL(nom_products.BookValue,0) AS BookValue, CAST(SUM(d_operationshistory.Total) AS FLOAT) AS currentStock, COUNT(d_operationshistory.IdDOperationHistory) AS entriesCnt, " +
                "CAST((IFNULL(SUM(d_operationshistory.Total),0) - nom_products.BookValue) AS FLOAT) AS Variation, nom_products.ShortName AS ProductName, nom_products.NumericSKU AS NumericSKU, nom_products.SKU AS SKU, nom_products.IdNomProductFb AS IdNomProductFb " +
                imageField + IdFieldImage +
                " FROM nom_products " +
                "LEFT JOIN nom_mu ON nom_products.IdMU = nom_mu.IdNomMU" +
                productListQueryJoin +
                " LEFT JOIN nom_categories ON nom_categories.IdNomCategory = nom_products.IdCategory" + joinImageQuery + joinMinStockFieldQuery + productListQueryTagsJoin + minStockJoinQuery +
                customFieldsJoins +
                " WHERE nom_products.IdInventory = '" + selectedNomInventories.getIdNomInventory() + "'" + queryFilter +
                " GROUP BY IdNomProduct" + groupAndHavingProducts + selectQuerySort;

        return productListQuery;
    }
}
