/*
 * Declares the local data contract for inventories, locations, products, entries, fields, tags,
 * units, categories and notifications, grouped under section markers by entity kind. Most members
 * return RxJava types: Single for one value or one list, Completable for writes that report only
 * completion or error, and Flowable for results that may be emitted more than once on one
 * subscription. Rows are addressed either by int local ids or by String remote ids, and many
 * update methods take a String id together with an int id. The transaction calls and the filter
 * queries returning Cursor are plain synchronous calls that hand their result straight back.
 */
package ro.telnera.inventory.data.local.db;

import android.database.Cursor;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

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
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.data.model.pojo.OneTransactionToDisplay;
import ro.telnera.inventory.ui.exports._model.FilterOptions;
import ro.telnera.inventory.ui.exports._model.FirstLastDateModel;
import ro.telnera.inventory.ui.exports._model.NomEntriesExportModel;
import ro.telnera.inventory.ui.exports._model.NomProductsExportModel;
import ro.telnera.inventory.ui.exports._model.SortOptions;

/**
 * Most lookups by id, name or remote id emit a List inside the Single rather than one object, so a
 * caller must check the list size, including zero, before reading an element.
 */
public interface ILocalDataSource {

    //--------------------TRANSACTION--------------------

    void beginTransaction();

    /**
     * These three transaction methods return void instead of a reactive type, so each has finished
     * its work when it returns and they can bracket other calls made on the same thread.
     */
    void setTransactionSuccessful();

    void endTransaction();

    //--------------------INVENTORY--------------------

    Single<Long> insertOrUpdateInventory(NomInventories inventory);

    /**
     * Two delete paths exist: one takes the whole row object, the next takes only its String
     * remote id, so a caller holding just that id need not load the row first.
     */
    Completable deleteInventory(NomInventories inventory);

    Completable deleteInventoryByIdInventoryFb(String idInventoryFb);

    /**
     * The argument names an inventory to leave out of the search; the result is a list, which may
     * be empty, rather than a single inventory.
     */
    Single<List<NomInventories>> getSecondLastInventory(int idInventoryToBeOmitted);

    Single<List<NomInventories>> getInventoryById(int idInventory);

    Single<List<NomLocations>> getDefaultLocationByInventory(int idInventory);

    Single<List<NomInventories>> getInventoryByIdRemote(String idRemote);


    //--------------------LOCATION--------------------

    Single<List<NomLocations>> getDefaultLocationByInventoryFb(String idInventoryFb);

    /**
     * A Single here emits exactly one Long once the write finishes, or an error instead; nothing
     * is emitted before the write is done.
     */
    Single<Long> insertOrUpdateLocation(NomLocations location);

    Single<List<NomLocations>> getLocationById(int idLocation);

    Single<List<NomLocations>> getLocationByIdRemote(String idRemote);

    Completable updateSharedInventoryToLocalInventory(String idInventoryFb);

    /**
     * The status travels as a bare int; this signature does not limit which values are accepted,
     * here or in updateInventoryStatus.
     */
    Completable updateUserInventoryStatus(String idInventoryFb, int folderStatus);

    Completable deleteLocation(NomLocations location);

    /**
     * Emits one Integer; this overload identifies both the source and the target location by int
     * local id only.
     */
    Single<Integer> moveEntriesFromOneLocationToAnother(int locationFromID, int locationToID);

    /**
     * This overload names the source location by its remote id, and the target location by both
     * its local and its remote id.
     */
    Single<Integer> moveEntriesFromOneLocationToAnother(String oldIdLocationRemote, int newIdLocation, String newIdLocationRemote);

    Completable deleteProduct(NomProducts product);

    Single<List<NomLocations>> getAllLocationsByIdInventorySingle(int idInventory);

    /**
     * Neither of these two methods takes an argument, so they are not limited to one inventory
     * chosen by the caller.
     */
    Completable deleteSharedInventories();

    Completable updateSharedInventoriesToLocalInventories();

    Flowable<List<NomLocations>> getAllLocationsByIdInventoryFlowable(int idInventory);

    Completable updateInventoryStatus(int idInventory, int status);

    /**
     * Takes the String id and then the int local id; the matching methods for products, tags,
     * product fields, categories, units and operation fields use the same parameter order.
     */
    Completable updateIdInventoryToNomLocations(String idInventoryFb, int idInventory);

    //--------------------PRODUCT--------------------

    Single<Long> insertOrUpdateProduct(NomProducts product);

    /**
     * Batch form of insertOrUpdateProduct: the whole list is answered by one Single carrying a
     * List of Long, not by one Single per product.
     */
    Single<List<Long>> insertOrUpdateProducts(List<NomProducts> products);

    Single<List<NomProducts>> getAllProductsByInventory(int idInventory);

    /**
     * Returns a Cursor directly instead of a reactive type, so the query result comes back
     * synchronously and the caller must close the Cursor when done with it.
     */
    Cursor getAllProductsBySelectWithFilters(NomInventories nomInventories, List<NomFields> nomFields,
                                             ProductFiltersBundle productFiltersBundle, UserConfigSP userConfigSP);

    Single<List<NomProductsExportModel>> getProductListForExport(int idInventory, FilterOptions filterOptions,
                                                                 SortOptions sortOptions);

    /**
     * The old id arrives as a String and the new one as an int; the unit and category variants
     * below, and updateAltMuIdToNomProducts, share this shape.
     */
    Completable updateMuIdToNomProducts(String oldMuID, int newMuID);

    Completable updateMuIdToNomMu(String oldMuID, int newMuID);

    Completable updateCategoryIdToNomProducts(String oldCategoryID, int newCategoryID);

    Completable updateCategoryIdToNomCategory(String oldCategoryID, int newCategoryID);

    /**
     * Scoped to one inventory by its int id; the result is a list, so the caller handles zero or
     * several products with the given SKU.
     */
    Single<List<NomProducts>> getProductBySku(int idInventory, String SKU);

    /**
     * Emits a single object rather than a list, and as a Flowable it may emit again on the same
     * subscription instead of finishing after one value.
     */
    Flowable<NomProductsWithFieldsAndTags> getProductWithFieldValuesByIdProductFlowable(int idProduct);

    Single<List<NomProductsWithFields>> getAllProductWithFieldValuesByIdInventory(int idInventory);

    /**
     * The date is passed as a String, so its format is not enforced by this signature; the next
     * method is the same query without a date.
     */
    Single<List<NomProductsWithStockAndMinField>> getProductsWithStockLessThanMinStockByDate(
            int idInventory, int idStockField, String minStockDate);

    Single<List<NomProductsWithStockAndMinField>> getAllProductsWithStockLessThanMinStock(int idInventory, int idStockField);

    Completable deleteAllProductsByInventory(int idInventory);

    Single<List<NomProducts>> getProductById(int idProduct);

    Single<List<NomProducts>> getProductByIdRemote(String idRemote);

    /**
     * Clears the unit from the products of the inventory that use it. This overload works with
     * local ids.
     */
    Completable updateProductDeleteMu(int idMu, int idInventory);

    /**
     * Clears the category from the products of the inventory that use it. This overload works
     * with local ids.
     */
    Completable updateProductDeleteCategory(int idCategory, int idInventory);

    /**
     * Counterpart of the int overload above that takes String remote ids for both the category and
     * the inventory.
     */
    Completable updateProductDeleteCategory(String idCategoryRemote, String idInventoryFb);

    /**
     * Counterpart of the int unit overload above, taking String remote ids for both the unit and
     * the inventory.
     */
    Completable updateProductDeleteMu(String idMuRemote, String idInventoryFb);

    Completable deleteNomProductsByIdRemote(String idProductRemote);

    Completable updateIdInventoryToNomProducts(String idInventoryFb, int idInventory);

    Completable updateProductIdToNomProduct(String idProductFb, int idProduct);

    //--------------------ENTRY(OPERATION)--------------------

    Single<Long> insertOrUpdateEntry(DOperationsHistory dOperationsHistory);

    /**
     * Batch form of insertOrUpdateEntry for the same row type, answering the whole list with one
     * Single of Long values.
     */
    Single<List<Long>> insertOrUpdateDOperationsHistory(List<DOperationsHistory> dOperationsHistoryList);

    Flowable<List<DOperationsHistoryWithTagsAndFields>> getAllWithTagsAndFieldsByIdProductFlowable(int idProduct);

    Completable deleteEntry(DOperationsHistory dOperationsHistory);

    Completable deleteEntryByIdRemote(String idEntryFb);

    Single<List<DOperationsHistory>> getEntryByIdEntry(int idEntry);

    Single<List<DOperationsHistory>> getEntryByIdRemote(String idRemote);

    Single<List<DOperationsHistory>> getAllEntriesByIdInventorySingle(int idInventory);

    Single<List<DOperationsHistory>> getAllEntriesByIdLocationSingle(int idLocation);

    Single<List<DOperationsHistory>> getTwinByIdEntry(int idEntry);

    Cursor getAllEntriesSMBySelectWithFilters(NomInventories nomInventories, ProductFiltersBundle productFiltersBundle,
                                              UserConfigSP userConfigSP);

    /**
     * Same Cursor contract as getAllProductsBySelectWithFilters: returned synchronously and closed
     * by the caller; both entry variants take identical arguments.
     */
    Cursor getAllEntriesTSBySelectWithFilters(NomInventories nomInventories, ProductFiltersBundle productFiltersBundle,
                                              UserConfigSP userConfigSP);

    Single<List<NomEntriesExportModel>> getEntriesListForExport(int idInventory, FilterOptions filterOptions,
                                                                SortOptions sortOptions);

    Single<List<NomProducts>> getProductByInventoryAndFieldValue(int idInventory, String value);

    Completable deleteAllEntriesByIdInventory(int idInventory);

    Completable updateLocationIdToNomEntries(String idLocationFb, int id);

    Completable updateEntryIdToLOperationFields(String idOperationFb, int id);

    Completable updateEntryIdToNomEntries(String idOperationFb, int id);

    Completable updateProductIdToEntries(String idProductFb, int id);

    /**
     * Emits one model object rather than a list, so the first and last dates arrive together in a
     * single emission.
     */
    Single<FirstLastDateModel> getFirstAndLastEntryDate(int idInventory);

    /**
     * Takes the whole inventory object rather than its int id; this method and the next each emit
     * one Integer.
     */
    Single<Integer> getNumOfProductsWithEntries(NomInventories nomInventories);

    Single<Integer> getNumOfProductsWithStock(NomInventories nomInventories);

    Single<Ids> getProductByIdEntry(int idEntry);

    /**
     * Both merge queries take only the local inventory id; this one emits MergedEntries rows, the
     * next emits full entry rows with tags, fields and merged group.
     */
    Single<List<MergedEntries>> getEntriesToMergeCompressed(int idInventory);

    Single<List<DOperationsHistoryWithTagsAndFieldsAndMergedGroup>> getEntriesToMergeDecompressed(int idInventory);

    /**
     * Both arguments are names, not ids, so the rows to change are chosen by the old name string.
     */
    Completable updateEntriesLastUser(String oldName, String newName);

    /**
     * Takes no inventory id, unlike most entry queries in this section.
     */
    Single<List<NomEntriesExpirationDateModel>> getAllEntriesByExpirationDateSingle();

    Completable deleteEntryField(NomOperationFields nomOperationFields);

    Completable deleteNomOperationFieldsByIdRemote(String idLocationRemote);

    Completable updateFieldIdToNomEntryFields(String idFieldFb, int id);

    Single<List<NomOperationFields>> getAllEntryFieldsByIdInventorySingle(int idInventory);

    Flowable<List<NomOperationFields>> getAllEntryFieldsByIdInventoryFlowable(int idInventory);

    Single<Long> insertOrUpdateEntryField(NomOperationFields nomOperationFields);

    Single<List<Long>> insertOrUpdateNomOperationFields(List<NomOperationFields> nomOperationFields);

    Single<List<NomOperationFields>> getOperationFieldByIdRemote(String idRemoteNomOperationField);



    //--------------------OPERATION FIELD--------------------

    Single<List<NomOperationFields>> getAllSystemEntryFieldsByIdInventorySingle(int idInventory);

    /**
     * Overloaded by argument type: a List yields a Single of a List of Long, one object yields a
     * Single of one Long; the LOperationTag and LProductField insert methods repeat this pair.
     */
    Single<List<Long>> insertOrUpdateLOperationField(List<LOperationField> lOperationFields);

    Single<Long> insertOrUpdateLOperationField(LOperationField lOperationField);

    /**
     * Looks up by the pair of entry id and field id and emits a list, so the caller handles zero
     * or more matching rows; getLProductField follows the same pattern for products.
     */
    Single<List<LOperationField>> getLOperationField(int idEntry, int idField);

    Completable updateLFieldIdToLOperationFields(String idLFieldFb, int id);


    Completable updateLOperationTagId(String oldID, int newID);

    //--------------------TAG--------------------

    Single<Long> insertOrUpdateTag(NomTags nomTags);

    Completable updateTagIdToLOperationTag(String oldTagID, int newTagID);

    Completable updateTagIdToLProductTag(String oldTagID, int newTagID);

    Single<List<NomTags>> getAllTagsSingle(int idInventory);

    Flowable<List<NomTags>> getAllTagsFlowable(int idInventory);

    Single<List<NomTags>> getAllTagsByIdInventorySingle(int idInventory);

    Single<List<NomTags>> getTagByName(String tagName);

    Single<List<NomTags>> getTagByIdRemote(String tagIdRemote);

    Completable updateNomTagsIdRemoteByName(String tagName, String tagIdRemote);

    Completable deleteTag(NomTags nomTags);

    Completable deleteTagByIdRemote(String tagIdRemote);

    Completable updateIdInventoryToNomTags(String idInventoryFb, int idInventory);


    Single<List<LOperationTag>> getAllLOperationTagByIdInventorySingle(int idInventory);

    Completable updateEntryIdToLOperationTag(String idOperationFb, int id);

	Single<Long> insertOrUpdateLOperationTag(LOperationTag lOperationTag);

	Single<List<Long>> insertOrUpdateLOperationTag(List<LOperationTag> lOperationTags);

    Single<List<LOperationTag>> getLOperationTagByIdRemote(String idRemote);

    /**
     * The new id is a boxed Long, unlike the int used by the other id-replacing methods, so a Long
     * emitted by insertOrUpdateTag can be passed without narrowing to int.
     */
    Completable updateTagIdToNomTags(String idTagFb, Long id);

    Completable deleteLOperationTagByIdRemote(String idLOperationTagRemote);



    //--------------------PRODUCT FIELD--------------------

    Single<List<NomFields>> getAllProductFieldsByIdInventorySingle(int idInventory);

    Single<List<NomFields>> getProductFieldById(int id);

    Single<Long> insertOrUpdateProductField(NomFields nomFields);

    Single<List<NomFields>> getProductFieldByIdRemote(String fieldRemote);

    Completable updateFieldIdToNomFields(String idFieldFb, int idField);

    Completable updateIdInventoryToNomFields(String idInventoryFb, int idInventory);

    /**
     * Seeds the fields for a newly created local inventory, by its local id and its type.
     */
    Completable insertCCUFieldsForNewInventory(int idInventory, int inventoryType);

    /**
     * Seeds the fields for a newly created local inventory, by its local id and its type.
     */
    Completable insertEngieFieldsForNewInventory(int idInventory, int inventoryType);

    Single<List<NomFields>> getIsAvailableNomFields(int idInventory);

    Single<List<NomFields>> getAllSystemProductFieldsByIdInventorySingle(int idInventory);

    Flowable<List<NomFields>> getAllProductFieldsByIdInventoryFlowable(int inventoryID);

    Completable updateFieldIdToLProductField(String idFieldFb, int idField);

    Completable updateLProductFieldIdToLProductField(String idFieldFb, int idField);

    Completable updateProductIdToLProductField(String idProductFb, int idProduct);

    Completable deleteAllProductFieldsByInventory(int idInventory);

    Single<List<NomFields>> getMinStockFieldsByInventory(int idInventory);

    /**
     * Takes no argument, unlike getMinStockFieldsByInventory just above, which is limited to one
     * inventory.
     */
    Single<List<NomFields>> getAllMinStockFields();


    Single<List<LProductField>> getLProductField(int idProduct, int idField);

    Single<List<LProductField>> getAllLProductFieldByIdInventorySingle(int idInventory);


    Completable deleteCategory(NomCategories nomCategories);

	/**
	 * Here the inventory id is a String, unlike the int idInventory parameters used elsewhere in
	 * this interface; deleteMuByIdRemote has the same shape.
	 */
	Completable deleteCategoryByIdRemote(String idRemote, String idInventory);

    Completable deleteMu(NomMu nomMu);

	Completable deleteMuByIdRemote(String idRemote, String idInventory);

	Single<List<NomTags>> getTagById(int id);

	Single<Long> insertOrUpdateCategory(NomCategories category);

	Single<Long> insertOrUpdateMu(NomMu nomMu);

	/**
	 * Sets the remote id of the rows with this name.
	 */
	Completable updateNomCategoryIdRemoteByName(String name, String idRemote);

	/**
	 * Same name-keyed shape as updateNomCategoryIdRemoteByName and updateNomTagsIdRemoteByName; no
	 * inventory id is passed.
	 */
	Completable updateNomMuIdRemoteByName(String name, String idRemote);

	Single<List<NomCategories>> getCategoryByName(String categoryName);

	Single<List<NomMu>> getMuByName(String muName);

	Single<List<NomCategories>> getCategoryByIdRemote(String idRemoteParent);

	Completable updateAltMuIdToNomProducts(String oldAltMuID, int newAltMuID);

	Completable updateIdInventoryToNomCategories(String idInventoryFb, int idInventory);

	Completable updateIdInventoryToNomMus(String idInventoryFb, int idInventory);

	Completable updateIdInventoryToNomOperationFields(String idInventoryFb, int idInventory);

	Completable updateFieldIdToLOperationField(String oldID, int newID);

	Single<List<NomInventories>> getNomInventoriesSingle();

	Flowable<List<NomInventories>> getNomInventoriesFlowable();

	Single<List<LProductField>> getLProductFieldByIdRemote(String idRemote);

	Completable deleteLProductField(LProductField lProductField);

	Completable deleteLProductFieldByIdRemote(String idLProductField);

	Completable deleteLProductFieldByIdProductIdField(int idLocalProduct, int idLocalField);

	Completable updateLocationIdToNomLocations(String idLocationFb, int id);

	Single<List<Long>> insertOrUpdateLProductField(List<LProductField> lProductFields);

    Single<List<LProductField>> getIsAvailableLProductField(int idProduct);

    Single<Long> insertOrUpdateLProductField(LProductField lProductField);


	Completable deleteLOperationField(LOperationField lOperationField);

	Completable deleteLOperationFieldByIdRemote(String idRemote);

	Single<List<LOperationField>> getLOperationFieldByIdRemote(String idRemote);

	Completable deleteLOperationTag(LOperationTag lOperationTag);

	/**
	 * Product tag links can be deleted by product and tag pair, by tag alone or by product alone;
	 * deleteLOperationTagByIdTag is the entry-side form of the by-tag delete.
	 */
	Completable deleteLProductTag(int idProduct, int idTag);

	Completable deleteLProductTagByTag(int idTag);

	Completable deleteLProductTagsByIdProduct(int idProduct);

	Completable deleteLOperationTagByIdTag(int idTag);

	/**
	 * Takes the whole inventory object rather than an id and emits one list of transactions to
	 * display.
	 */
	Single<List<OneTransactionToDisplay>> getLastTransactions(NomInventories selectedInventoryNomObj);

	Flowable<List<LocalNotifications>> getLocalNotifications();

	Single<Long> insertOrUpdateLProductTag(LProductTag lProductTag);

	Single<Long> insertOrUpdateLocalNotification(LocalNotifications localNotifications);

	Single<List<LOperationFieldWithInventory>> getAllEntryImagesValues();

	Single<List<LProductFieldWithInventory>> getAllProductImagesValues();

	Single<List<LOperationField>> getAllLOperationFieldByIdInventorySingle(int idInventory);

	/**
	 * Barcode lookups differ by match rule and result type: this one and the inexact form emit
	 * products joined with units, the other three emit plain NomProducts rows.
	 */
	Single<List<NomProductsWithMus>> getProductsWithMusByAllBarcodeFields(int idInventory, String field);

	Single<List<NomProducts>> getProductsByAllBarcodeFields(int idInventory, String field);

	Flowable<List<NomMu>> getAllMuFlowable(int idInventory);
	Single<List<NomMu>> getAllMuSingle(int idInventory);

	Single<List<NomProducts>> getProductsByBarcodeSystemField(int idInventory, String field);

	/**
	 * Adds an int category id to the inventory id and barcode, narrowing the barcode lookup
	 * further.
	 */
	Single<List<NomProducts>> getProductsByAllBarcodeFieldsAndCategoryCCU(int idInventory, String barcode, int categoryID);

	Single<List<NomProductsWithMus>> getProductsByAllBarcodeFieldsInexactMatching(int idInventory, String field);

	Single<List<NomMu>> getMuByIdRemote(String idRemote);

    Single<List<Long>> insertOrUpdateNomFields(List<NomFields> nomFields);

	Single<List<NomOperationFields>> getPriceFieldByInventory(int idInventory);

	Completable deleteNomLocationsByIdRemote(String idLocationRemote);

	Single<List<Long>> insertOrUpdateLocations(List<NomLocations> nomLocations);

	Completable deleteProductField(NomFields productField);

	Completable deleteNomFieldsByIdRemote(String idFieldRemote);

	Completable updateInventoriesWithStatus0To2();

	/**
	 * In Flowable and Single pairs like this one, the Single emits one list and finishes, while
	 * the Flowable may keep emitting lists on the same subscription.
	 */
	Flowable<List<NomCategories>> getAllCategoriesByIdInventoryFlowable(int idInventory);
	Single<List<NomCategories>> getAllCategoriesByIdInventorySingle(int idInventory);

	/**
	 * Takes no inventory id, so the query is not limited to one inventory chosen by the caller.
	 */
	Single<List<NomInventories>> getInventoriesWithNfcField();

}
