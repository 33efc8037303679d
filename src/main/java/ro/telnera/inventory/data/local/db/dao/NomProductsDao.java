/*
 * Room data access for nom_products on BaseDao<NomProducts>, mostly scoped to one inventory by
 * IdInventory. Barcode lookups run LIKE against ProductToString, and the CategoryType of the
 * product's nom_categories row decides which products are searched. Field-value lookups go through
 * l_product_operation_field_value. Remote-id updates rewrite local ids and category or unit
 * references, and the delete-category and delete-unit updates clear both the local and remote
 * reference.
 */
package ro.telnera.inventory.data.local.db.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.db.other.NomProductsWithFields;
import ro.telnera.inventory.data.model.db.other.NomProductsWithFieldsAndTags;
import ro.telnera.inventory.data.model.db.other.NomProductsWithMus;
import ro.telnera.inventory.data.model.db.other.NomProductsWithStockAndMinField;

@Dao
public abstract class NomProductsDao extends BaseDao<NomProducts> {

    /**
     * Not scoped by inventory; Room re-emits the whole table on every change.
     */
    @Query("SELECT * FROM nom_products")
    public abstract Flowable<List<NomProducts>> getAll();

    @Query("SELECT * FROM nom_products WHERE IdInventory = :idInventory")
    public abstract Single<List<NomProducts>> getAllByIdInventory(int idInventory);

    /**
     * The caller's string is the LIKE pattern, so % or _ in it act as wildcards and ASCII letters
     * match case-insensitively; LIMIT 1 keeps the list to zero or one product.
     */
    @Query("SELECT * FROM nom_products WHERE IdInventory = :idInventory AND ProductToString LIKE :barcode LIMIT 1")
    public abstract Single<List<NomProducts>> getProductBySku(int idInventory, String barcode);

    /**
     * Only products whose category has CategoryType 0 match; a product with a NULL ProductCatID
     * never does.
     */
    @Query("SELECT * FROM nom_products WHERE IdInventory = :idInventory AND ProductCatID IN (SELECT IdNomCategory FROM nom_categories WHERE CategoryType = 0) AND ProductToString LIKE :barcode LIMIT 1")
    public abstract Single<List<NomProducts>> getProductsByAllBarcodeFields(int idInventory, String barcode);

    @Query("SELECT * FROM nom_products WHERE IdInventory = :idInventory AND ProductCatID IN (SELECT IdNomCategory FROM nom_categories WHERE CategoryType = 0) AND ProductToString LIKE :barcode AND ProductCatID = :idCategory LIMIT 1")
    public abstract Single<List<NomProducts>> getProductsByAllBarcodeFieldsAndCategoryCCU( int idInventory, String barcode, int idCategory);

    /**
     * Wraps the barcode in % for substring matching within CategoryType 2 categories, capped at
     * ten rows.
     */
    @Query("SELECT * FROM nom_products WHERE IdInventory = :idInventory AND ProductCatID IN (SELECT IdNomCategory FROM nom_categories WHERE CategoryType = 2) AND ProductToString LIKE '%' || :barcode || '%' LIMIT 10")
    public abstract Single<List<NomProductsWithMus>> getProductsByAllBarcodeFieldsInexactMatching(int idInventory, String barcode);

    /**
     * Compares against the inventory's IdNomEntryField, which is read only when IsActive = 1;
     * otherwise the subquery is NULL, no value matches and the list is empty.
     */
    @Query("SELECT * FROM nom_products WHERE IdInventory = :idInventory AND IdNomProduct IN (SELECT IdNomProduct FROM l_product_operation_field_value WHERE IdOperationField = (SELECT IdNomEntryField FROM nom_inventories WHERE IdInventory = :idInventory AND IsActive = 1) AND Value LIKE '%' || :barcode || '%')")
    public abstract Single<List<NomProducts>> getProductsByBarcodeSystemField(int idInventory, String barcode);

    @Query("SELECT * FROM nom_products WHERE IdInventory = :idInventory AND ProductCatID IN (SELECT IdNomCategory FROM nom_categories WHERE CategoryType = 2) AND ProductToString LIKE '%' || :barcode || '%' LIMIT 10")//take only first 10 results
    public abstract Single<List<NomProductsWithMus>> getProductsWithMusByAllBarcodeFields(int idInventory, String barcode);

    /**
     * Matches the value in any field of any product, then keeps only the products of this
     * inventory.
     */
    @Query("SELECT * FROM nom_products WHERE IdInventory = :idInventory AND IdNomProduct IN " +
            "(SELECT DISTINCT IdNomProduct FROM l_product_operation_field_value WHERE Value LIKE :fieldValue)")
    public abstract Single<List<NomProducts>> getProductByInventoryAndFieldValue(int idInventory, String fieldValue);

    /**
     * Keeps products whose value in the given field is below the NumSKU column of their inventory.
     */
    @Query("SELECT * FROM nom_products WHERE IdInventory = :idInventory AND IdNomProduct IN " +
            "(SELECT DISTINCT IdNomProduct FROM l_product_operation_field_value WHERE IdOperationField = :idStockField " +
            "AND Value < (SELECT NumSKU FROM nom_inventories WHERE IdInventory = :idInventory))")
    public abstract Single<List<NomProductsWithStockAndMinField>> getAllProductsWithStockLessThanMinStock(int idInventory, int idStockField);

    @Transaction
    @Query("SELECT * FROM nom_products WHERE IdInventory = :idInventory AND IdNomProduct IN " +
            "(SELECT DISTINCT IdNomProduct FROM l_product_operation_field_value WHERE IdOperationField = :idStockField " +
            "AND Value < (SELECT NumSKU FROM nom_inventories WHERE IdInventory = :idInventory) " +
            "AND Value IN " +
            "(SELECT DISTINCT Value FROM l_product_operation_field_value WHERE IdOperationField = :idStockField " +
            "AND Value > (SELECT Value FROM l_product_operation_field_value " +
            "WHERE IdOperationField = (SELECT BestBeforeDate FROM nom_inventories WHERE IdInventory = :idInventory) " +
            "AND DateValue < :date)))")
    public abstract Single<List<NomProductsWithStockAndMinField>> getProductsWithStockLessThanMinStockByDate(int idInventory, int idStockField, String date);

    /**
     * Removes every product of the inventory; this query leaves their field values and history
     * rows in place.
     */
    @Query("DELETE FROM nom_products WHERE IdInventory = :idInventory")
    public abstract Completable deleteAllByInventory(int idInventory);

    @Query("DELETE FROM nom_products WHERE IdRemote = :idRemote")
    public abstract Completable deleteByIdRemote(String idRemote);

    @Query("UPDATE nom_products SET IdInventoryFb = :idInventoryFb WHERE IdInventory = :idInventory")
    public abstract Completable updateIdInventoryFb(String idInventoryFb, int idInventory);

    /**
     * Rewrites the local IdNomProduct of the rows that hold this remote id.
     */
    @Query("UPDATE nom_products SET IdNomProduct = :idProduct WHERE IdRemote = :idRemote")
    public abstract Completable updateProductIdToNomProduct(String idRemote, int idProduct);

    /**
     * Points products at the local category whose remote id they already hold; the two unit
     * updates below do the same for IdMU and IdAlternativeMU.
     */
    @Query("UPDATE nom_products SET ProductCatID = :idCategory WHERE ProductCatID_Remote = :idRemote")
    public abstract Completable updateCategoryIdToNomProducts(String idRemote, int idCategory);

    @Query("UPDATE nom_products SET IdMU = :idMu WHERE IdMURemote = :idRemote")
    public abstract Completable updateMuIdToNomProducts(String idRemote, int idMu);

    @Query("UPDATE nom_products SET IdAlternativeMU = :idMu WHERE IdAlternativeMURemote = :idRemote")
    public abstract Completable updateAltMuIdToNomProducts(String idRemote, int idMu);

    /**
     * Clears both category keys so no stale remote reference remains; the overload below matches
     * by remote ids instead of local ones.
     */
    @Query("UPDATE nom_products SET ProductCatID = NULL, ProductCatID_Remote = NULL WHERE IdInventory = :idInventory AND ProductCatID = :idCategory")
    public abstract Completable updateProductDeleteCategory(int idCategory, int idInventory);

    @Query("UPDATE nom_products SET ProductCatID = NULL, ProductCatID_Remote = NULL WHERE IdInventoryFb = :idInventoryFb AND ProductCatID_Remote = :idCategoryRemote")
    public abstract Completable updateProductDeleteCategory(String idCategoryRemote, String idInventoryFb);

    @Query("UPDATE nom_products SET IdMu = NULL, IdMURemote = NULL WHERE IdInventory = :idInventory AND IdMU = :idMu")
    public abstract Completable updateProductDeleteMu(int idMu, int idInventory);

    @Query("UPDATE nom_products SET IdMu = NULL, IdMURemote = NULL WHERE IdInventoryFb = :idInventoryFb AND IdMURemote = :idMuRemote")
    public abstract Completable updateProductDeleteMu(String idMuRemote, String idInventoryFb);

    /**
     * Clears the alternative unit keys; updateProductDeleteMu clears the main ones.
     */
    @Query("UPDATE nom_products SET IdAlternativeMU = NULL, IdAlternativeMURemote = NULL WHERE IdInventory = :idInventory AND IdAlternativeMU = :idMu")
    public abstract Completable updateProductDeleteMuBatch(int idMu, int idInventory);

    @Query("UPDATE nom_products SET IdAlternativeMU = NULL, IdAlternativeMURemote = NULL WHERE IdInventoryFb = :idInventoryFb AND IdAlternativeMURemote = :idMuRemote")
    public abstract Completable updateProductDeleteMuBatch(String idMuRemote, String idInventoryFb);

    @Query("SELECT * FROM nom_products WHERE IdNomProduct = :id")
    public abstract Single<List<NomProducts>> getProductById(int id);

    @Query("SELECT * FROM nom_products WHERE IdL_OperationEntry = :idEntry")
    public abstract Single<List<NomProducts>> getProductByIdEntry(int idEntry);

    /**
     * Synchronous; returns null when no product has this id.
     */
    @Query("SELECT Name FROM nom_products WHERE IdNomProduct = :id")
    public abstract String getName(long id);

    @Query("SELECT * FROM nom_products WHERE IdRemote = :idRemote")
    public abstract Single<List<NomProducts>> getProductByIdRemote(String idRemote);

    @Query("SELECT * FROM nom_products WHERE IdNomProduct = :idProduct")
    public abstract Flowable<NomProductsWithFieldsAndTags> getProductWithFieldValuesByIdProduct(int idProduct);

    /**
     * Keeps only the inventory's products that have at least one non-NULL field value.
     */
    @Query("SELECT * FROM nom_products WHERE IdInventory = :idInventory AND IdNomProduct IN (SELECT DISTINCT IdNomProduct FROM l_product_operation_field_value WHERE Value IS NOT NULL)")
    public abstract Single<List<NomProductsWithFields>> getAllProductWithFieldValuesByIdInventory(int idInventory);
}
