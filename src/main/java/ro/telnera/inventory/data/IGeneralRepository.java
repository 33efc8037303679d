/*
 * Declares the data-access contract through which the app reads and writes inventories and the
 * rows kept under them: products, locations, categories, fields, tags, measurement units, entries
 * and the link rows that join them. One-shot reads return an RxJava Single, and reads that can
 * emit again return a Flowable. Writes return Single<Ids> or Completable, and only the three
 * filtered list queries hand back a raw Cursor. Most writes take a DestinationSource along with
 * the entity, while the bulk deletes keyed by an inventory id and the tag-link deletes take only
 * ids.
 */
package ro.telnera.inventory.data;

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
import ro.telnera.inventory.data.model.db.NomCategories;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomMu;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.db.NomTags;
import ro.telnera.inventory.data.model.db.other.DOperationsHistoryWithTagsAndFields;
import ro.telnera.inventory.data.model.db.other.NomProductsWithFields;
import ro.telnera.inventory.data.model.db.other.NomProductsWithFieldsAndTags;
import ro.telnera.inventory.data.model.db.other.NomProductsWithMus;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.others.MergeEntriesResponse;
import ro.telnera.inventory.data.model.others.ProductFiltersBundle;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.data.model.pojo.OneTransactionToDisplay;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.exports._model.FilterOptions;
import ro.telnera.inventory.ui.exports._model.FirstLastDateModel;
import ro.telnera.inventory.ui.exports._model.NomEntriesExportModel;
import ro.telnera.inventory.ui.exports._model.NomProductsExportModel;
import ro.telnera.inventory.ui.exports._model.SortOptions;

/**
 * Methods are grouped by table under block headers. For several tables the same read exists twice,
 * told apart by its Single or Flowable suffix: one form for reading once and one for observing.
 */
public interface IGeneralRepository {

    /* NomInventories */
    Single<List<NomInventories>> getInventoryById(int idInventory);

    /**
     * Takes the id of an inventory and yields a list, not one item, so the caller has to deal with
     * an empty list as well as a one-element list.
     */
    Single<List<NomInventories>> getSecondLastInventory(int idInventory);

    Single<List<NomInventories>> getInventoriesWithNfcField();

    /**
     * A Flowable can deliver a new list after the first one, so a subscriber keeps receiving until
     * it disposes its subscription.
     */
    Flowable<List<NomInventories>> getNomInventoriesFlowable();

    /**
     * Takes the whole entity and, unlike the product, location and category deletes, no
     * DestinationSource.
     */
    Completable deleteInventory(NomInventories currentInventory);

    /**
     * Insert and update share one method, and the result comes back as an Ids value rather than a
     * bare row id.
     */
    Single<Ids> insertOrUpdateInventory(NomInventories nomInventories, DestinationSource source);

    /* NomProducts */
    Single<List<NomProducts>> getProductById(int idProduct);

    Single<List<NomProducts>> getAllProductsByInventory(int idInventory);

    // exports
    Single<List<NomProductsExportModel>> getProductListForExport(
            int idInventory, FilterOptions filterOptions, SortOptions sortOptions
    );
    /**
     * The product export and the entry export take the same FilterOptions and SortOptions pair, so
     * one filter screen can drive both exports.
     */
    Single<List<NomEntriesExportModel>> getEntriesListForExport(
            int idInventory, FilterOptions filterOptions, SortOptions sortOptions
    );
    /**
     * Yields one FirstLastDateModel for the inventory, not a list.
     */
    Single<FirstLastDateModel> getFirstAndLastEntryDate(int idInventory);

    /**
     * Returns a Cursor directly instead of an Rx type, so the query runs on the calling thread.
     * The caller owns the Cursor and must close it when done.
     */
    Cursor getAllProductsBySelectWithFilters(
            NomInventories currentInventory,
            List<NomFields> inventoryFields,
            ProductFiltersBundle filters,
            UserConfigSP userConfigSP);

    /**
     * Takes the same inventory, filter bundle and preferences as the product query, minus the
     * field list, and hands back a Cursor under the same ownership rule. The TS variant below has
     * the same shape.
     */
    Cursor getAllEntriesSMBySelectWithFilters(
            NomInventories currentInventory, ProductFiltersBundle filtersBundle, UserConfigSP userConfigSP);

    Cursor getAllEntriesTSBySelectWithFilters(
            NomInventories currentInventory, ProductFiltersBundle filtersBundle, UserConfigSP userConfigSP);

    Single<List<NomProducts>> getProductByInventoryAndFieldValue(int idInventory, String value);

    /**
     * This lookup and the inexact-matching variant below return products together with their
     * measurement units. The system-field and CCU lookups return plain NomProducts.
     */
    Single<List<NomProductsWithMus>> getProductsByAllBarcodeFields(int idInventory, String value);

    Single<List<NomProductsWithMus>> getProductsByAllBarcodeFieldsInexactMatching(int idInventory, String value);

    Single<List<NomProducts>> getProductsByBarcodeSystemField(int idInventory, String value);

    /**
     * Narrows the barcode lookup by an extra category id in addition to the inventory id.
     */
    Single<List<NomProducts>> getProductsByAllBarcodeFieldsAndCategoryCCU(
            int idInventory, String value,int idCategory);

    /**
     * Returns each product of the inventory joined with its field values, as one Single list.
     */
    Single<List<NomProductsWithFields>> getAllProductWithFieldValuesByIdInventory(int idInventory);

    /**
     * Observes a single product by id, emitting the product with its field values and tags, not
     * wrapped in a list.
     */
    Flowable<NomProductsWithFieldsAndTags> getProductWithFieldValuesByIdProductFlowable(int idProduct);

    Single<Ids> insertOrUpdateProduct(NomProducts nomProducts, DestinationSource source);

    /**
     * The batch form takes a list of products plus one DestinationSource for all of them, and
     * yields a list of Ids.
     */
    Single<List<Ids>> insertOrUpdateProductsInBatch(List<NomProducts> nomProducts, DestinationSource source);

    Completable deleteProduct(NomProducts currentProduct, DestinationSource source);

    /**
     * Takes only an inventory id and no DestinationSource, unlike deleteProduct above.
     */
    Completable deleteAllProductsByInventory(int idInventory);

    /* NomLocations */
    Single<List<NomLocations>> getLocationById(int idLocation);

    /**
     * Yields a list even though one default location is asked for, so an empty list has to be
     * handled.
     */
    Single<List<NomLocations>> getDefaultLocationByInventory(int idInventory);

    Single<List<NomLocations>> getAllLocationsByIdInventorySingle(int idInventory);

    Flowable<List<NomLocations>> getAllLocationsByIdInventoryFlowable(int idInventory);

    Single<Ids> insertOrUpdateLocation(NomLocations nomLocations, DestinationSource source);

    Single<List<Ids>> insertOrUpdateLocationInBatch(List<NomLocations> nomLocations, DestinationSource source);

    Completable deleteLocation(NomLocations currentLocation, DestinationSource source);

    /* NomCategories */
    Single<List<NomCategories>> getAllCategoriesByIdInventorySingle(int idInventory);

    Flowable<List<NomCategories>> getAllCategoriesByIdInventoryFlowable(int idInventory);

    Single<Ids> insertOrUpdateCategory(NomCategories nomCategories, DestinationSource source);

    Completable deleteCategory(NomCategories currentCategory, DestinationSource source);

    /* NomFields */
    Single<List<NomFields>> getIsAvailableNomFields(int idInventory);

    /**
     * A lookup by field id that still yields a list.
     */
    Single<List<NomFields>> getProductFieldById(int idField);

    /**
     * The price field is looked up among the entry fields (NomOperationFields), not among the
     * product fields (NomFields).
     */
    Single<List<NomOperationFields>> getPriceFieldByInventory(int idInventory);

    Single<List<NomFields>> getMinStockFieldsByInventory(int idInventory);

    Single<List<NomFields>> getAllProductFieldsByIdInventorySingle(int idInventory);

    Flowable<List<NomFields>> getAllProductFieldsByIdInventoryFlowable(int idInventory);

    /**
     * Returns Ids for the saved field definition, like the other insertOrUpdate methods.
     */
    Single<Ids> insertOrUpdateProductField(NomFields nomFields, DestinationSource source);

    /**
     * Seeds the field definitions of the inventory with this id, chosen by the inventory type.
     */
    Completable insertCCUFieldsForNewInventory(int idInventory, int inventoryType);

    /**
     * Same parameters and Completable result as the CCU seeding above: an inventory id and an
     * inventory type.
     */
    Completable insertEngieFieldsForNewInventory(int idInventory, int inventoryType);

    Completable deleteProductField(NomFields nomFields, DestinationSource source);

    Completable deleteAllProductFieldsByInventory(int idInventory);

    /* NomTags */
    Single<List<NomTags>> getAllTagsSingle(int idInventory);

    /**
     * The Flowable counterpart of getAllTagsSingle. Like getAllTagsByIdInventorySingle below, both
     * take an inventory id and yield NomTags lists.
     */
    Flowable<List<NomTags>> getAllTagsFlowable(int idInventory);

    Single<List<NomTags>> getAllTagsByIdInventorySingle(int idInventory);

    Single<List<NomTags>> getTagById(int idTag);
    Single<Ids> insertOrUpdateTag(NomTags nomTags, DestinationSource source);
    Completable deleteTag(NomTags currentTag, DestinationSource source);

    /* NomMu */
    Single<List<NomMu>> getAllMuSingle(int idInventory);

    Flowable<List<NomMu>> getAllMuFlowable(int idInventory);

    /**
     * The unit writes follow the same pattern as the tag writes: an entity plus a
     * DestinationSource, returning Ids on save and completing on delete.
     */
    Single<Ids> insertOrUpdateMu(NomMu nomMu, DestinationSource source);
    Completable deleteMu(NomMu currentMu, DestinationSource source);

    /* NomOperationFields */
    Single<List<DOperationsHistory>> getAllEntriesByIdInventorySingle(int idInventory);

    /**
     * Reads entries by location id rather than by inventory id, as a one-shot list.
     */
    Single<List<DOperationsHistory>> getAllEntriesByIdLocationSingle(int idLocation);

    /**
     * Observes the entries of one product, each joined with its tags and fields.
     */
    Flowable<List<DOperationsHistoryWithTagsAndFields>> getAllWithTagsAndFieldsByIdProductFlowable(int idProduct);

    Single<List<NomOperationFields>> getAllEntryFieldsByIdInventorySingle(int idInventory);

    Flowable<List<NomOperationFields>> getAllEntryFieldsByIdInventoryFlowable(int idInventory);

    Single<Ids> insertOrUpdateEntryField(NomOperationFields nomOperationFields, DestinationSource source);

    Completable deleteEntryField(NomOperationFields currentOperationField, DestinationSource source);

    /* DOperationsHistory */
    Completable deleteAllEntriesByInventory(int idInventory);

    /**
     * Takes the whole inventory object rather than its id, and maps the result to
     * OneTransactionToDisplay rows.
     */
    Single<List<OneTransactionToDisplay>> getLastTransactions(NomInventories currentInventory);
    Single<Ids> insertOrUpdateEntry(DOperationsHistory entry, DestinationSource source);

    /**
     * Batch counterpart of insertOrUpdateEntry, with one DestinationSource shared by all entries
     * and a list of Ids back.
     */
    Single<List<Ids>> insertOrUpdateEntryInBatch(List<DOperationsHistory> entries, DestinationSource source);

    Completable deleteEntry(DOperationsHistory entry, DestinationSource source);

    /**
     * Merges the entries of the inventory, given by its local and its remote id, one entry per
     * group; the merged rows are removed.
     */
    Single<MergeEntriesResponse> mergeEntries(
            BaseActivity activity,
            int idInventory,
            String idInventoryFb);

    /**
     * The two counts take the whole inventory object and emit a single Integer.
     */
    Single<Integer> getNumOfProductsWithStock(NomInventories inventory);

    Single<Integer> getNumOfProductsWithEntries(NomInventories inventory);

    /**
     * Takes a source and a target location id and emits an Integer, instead of just completing as
     * the other bulk operations do.
     */
    Single<Integer> moveEntriesFromOneLocationToAnother(int fromLocationId, int toLocationId);

    Single<List<LOperationField>> getAllLOperationFieldByIdInventorySingle(int idInventory);

    /**
     * Looks up link rows by a pair of ids and yields a list, which can be empty. getLProductField
     * below has the same shape.
     */
    Single<List<LOperationField>> getLOperationField(int idLOperation, int idField);

    /**
     * Keyed by a product id, unlike the by-inventory reads around it.
     */
    Single<List<LProductField>> getIsAvailableLProductField(int idProduct);

    Single<Ids> insertOrUpdateLOperationField(LOperationField entityProperty, DestinationSource source);

    Single<List<Ids>> insertOrUpdateLOperationFieldInBatch(List<LOperationField> entityProperties, DestinationSource source);

    Completable deleteLOperationField(LOperationField oldLOpPr, DestinationSource source);

    /* LProductField */
    Single<List<LProductField>> getAllLProductFieldByIdInventorySingle(int idInventory);

    Single<List<LProductField>> getLProductField(int idLProduct, int idField);

    Single<Ids> insertOrUpdateLProductField(LProductField entityProperty, DestinationSource source);

    Single<List<Ids>> insertOrUpdateLProductFieldInBatch(List<LProductField> entityProperties, DestinationSource source);

    Completable deleteLProductField(LProductField oldLPrPr, DestinationSource source);

    /* LOperationTag */
    Single<List<LOperationTag>> getAllLOperationTagByIdInventorySingle(int idInventory);

    Single<Ids> insertOrUpdateLOperationTag(LOperationTag entityProperty, DestinationSource source);

    Completable deleteLOperationTag(LOperationTag oldLOpProp, DestinationSource source);

    /**
     * Removes the entry-tag links by tag id alone, with no DestinationSource.
     */
    Completable deleteLOperationTagByIdTag(int idTag);

    /* LProductTag */
    Single<Ids> insertOrUpdateLProductTag(LProductTag entityProperty, DestinationSource source);
    Completable deleteLProductTagByTag(int idTag);
    Completable deleteLProductTag(int idNomProduct, int idTag);
    /**
     * The product-tag link deletes can target one tag, one product-tag pair or every link of a
     * product. None of them takes a DestinationSource.
     */
    Completable deleteLProductTagsByIdProduct(int idNomProduct);
}
