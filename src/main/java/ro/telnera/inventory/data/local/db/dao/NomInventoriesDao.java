/*
 * Room data access for nom_inventories on BaseDao<NomInventories>, with reads as RxJava Flowable,
 * Single or plain values and writes mostly as Completable. Each inventory row is found by its
 * local IdInventory or its string IdInventoryFb. The bulk status updates and deletes pick rows by
 * the integer InventoryStatus (0, 1 or 2). Running updateInventoriesWithStatus0To2 before
 * updateUserInventoryStatus widens the set of rows the latter rewrites.
 */
package ro.telnera.inventory.data.local.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.pojo.TotalUsageCounts;

@Dao
public abstract class NomInventoriesDao extends BaseDao<NomInventories> {

    /**
     * Room re-emits this list whenever nom_inventories changes, highest IdInventory first;
     * getAllSingle emits once and has no ORDER BY.
     */
    @Query("SELECT * FROM nom_inventories ORDER BY IdInventory DESC")
    public abstract Flowable<List<NomInventories>> getAllFlowable();

    @Query("SELECT * FROM nom_inventories")
    public abstract Single<List<NomInventories>> getAllSingle();

    @Query("SELECT * FROM nom_inventories WHERE IdInventory = :id")
    public abstract Single<List<NomInventories>> getById(int id);

    @Query("SELECT * FROM nom_inventories WHERE IdInventoryFb = :idRemote")
    public abstract Single<List<NomInventories>> getInventoryByIdRemote(String idRemote);

    /**
     * Unlike the other writes, this returns void and runs synchronously on the calling thread.
     */
    @Query("UPDATE nom_inventories SET IdInventoryFb = :idInventoryFb WHERE IdInventory = :idInventory")
    public abstract void updateIdInventoryFb(int idInventory, String idInventoryFb);

    /**
     * Reads the stored NumOfProducts column instead of counting rows; a missing inventory makes
     * the Single fail rather than emit.
     */
    @Query("SELECT NumOfProducts FROM nom_inventories WHERE IdInventory = :idInventory")
    public abstract Single<Integer> getNumOfProductsWithStock(int idInventory);

    /**
     * The inner join yields one row per history entry, so DISTINCT counts each product once: a
     * product with three entries and one with none give 1.
     */
    @Query("SELECT COUNT(DISTINCT nom_products.IdNomProduct) FROM nom_products " +
            "INNER JOIN d_operationshistory ON d_operationshistory.IdProduct = nom_products.IdNomProduct " +
            "WHERE nom_products.IdInventory = :idInventory")
    public abstract Single<Integer> getNumOfProductsWithEntries(int idInventory);

    /**
     * Newest other inventory by DateModified; emits an empty list when the given id is the only
     * row.
     */
    @Query("SELECT * FROM nom_inventories WHERE IdInventory != :idInventory ORDER BY DateModified DESC LIMIT 1")
    public abstract Single<List<NomInventories>> getSecondLastInventory(int idInventory);

    @Query("SELECT Name FROM nom_inventories WHERE IdInventory = :id")
    public abstract Single<String> getName(long id);

    @Query("UPDATE nom_inventories SET InventoryStatus = :status WHERE IdInventory = :idInventory")
    public abstract Completable updateInventoryStatus(int idInventory, int status);

    @Query("UPDATE nom_inventories SET InventoryStatus = :status, InventoryUserId = :userId WHERE InventoryStatus = 2")
    public abstract Completable updateUserInventoryStatus(String userId, int status);

    @Query("UPDATE nom_inventories SET InventoryStatus = 2 WHERE InventoryStatus = 0")
    public abstract Completable updateInventoriesWithStatus0To2();

    @Query("UPDATE nom_inventories SET InventoryStatus = 1 WHERE (InventoryStatus = 0 OR InventoryStatus = 2) AND IdInventoryFb = :idRemote ")
    public abstract Completable updateSharedInventoryToLocalInventory(String idRemote);

    /**
     * An aggregate without GROUP BY always yields exactly one row, so the Single emits even when
     * no inventory matches, with NULL sums; the non-summed columns come from one matched row that
     * SQLite picks.
     */
    @Query("SELECT IdInventory,IdInventoryFb,IfNULL(UseIncrementalSKU, 0) AS UseIncrementalSKU,UseDefaultBOM, SUM(NumSKU) AS TotalSKUs, SUM(TotalQuantity) AS TotalEntries FROM nom_inventories WHERE InventoryStatus IN (0, 1, 2)")
    public abstract Single<TotalUsageCounts> getAllSharedUsageCounts();

    /**
     * Status-1 rows survive; running updateSharedInventoriesToLocalInventories first moves
     * status-2 rows out of this delete's reach.
     */
    @Query("DELETE FROM nom_inventories WHERE InventoryStatus IN (0, 2)")
    public abstract Completable deleteSharedInventories();

    @Query("UPDATE nom_inventories SET InventoryStatus = 1 WHERE InventoryStatus = 2")
    public abstract Completable updateSharedInventoriesToLocalInventories();

    @Query("DELETE FROM nom_inventories WHERE IdInventoryFb = :idInventoryFb")
    public abstract Completable deleteByIdInventoryFb(String idInventoryFb);

    @Query("SELECT * FROM nom_inventories WHERE IdNomFieldBarcodeForNFC IS NOT NULL")
    public abstract Single<List<NomInventories>> getInventoriesWithNfcField();
}
