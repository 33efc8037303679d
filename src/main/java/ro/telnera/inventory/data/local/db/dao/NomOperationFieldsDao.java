/*
 * Room data access for nom_operation_fields on BaseDao<NomOperationFields>. It lists each
 * inventory's fields, looks fields up by local IdOperationField or remote IdRemote, and copies
 * remote keys onto local rows. List results come back empty when nothing matches.
 */
package ro.telnera.inventory.data.local.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import ro.telnera.inventory.data.model.db.NomOperationFields;

@Dao
public abstract class NomOperationFieldsDao extends BaseDao<NomOperationFields> {

    /**
     * Not limited to one inventory: returns the DATESHORT fields of all inventories.
     */
    @Query("SELECT * FROM nom_operation_fields WHERE Type IS 'DATESHORT'")
    public abstract Single<List<NomOperationFields>> getExpirationDateFields();

    /**
     * IS 0 excludes rows whose IsSystemField is NULL as well as those with 1.
     */
    @Query("SELECT * FROM nom_operation_fields WHERE IdInventory = :idInventory AND Type IS 'CURRENCY' AND IsSystemField IS 0")
    public abstract Single<List<NomOperationFields>> getPriceFieldByInventory(int idInventory);

    @Query("SELECT * FROM nom_operation_fields WHERE IdInventory = :idInventory")
    public abstract Flowable<List<NomOperationFields>> getAllByIdInventoryFlowable(int idInventory);

    @Query("SELECT * FROM nom_operation_fields WHERE IdInventory = :idInventory")
    public abstract Single<List<NomOperationFields>> getAllByIdInventorySingle(int idInventory);

    @Query("SELECT * FROM nom_operation_fields WHERE IdInventory = :idInventory AND IsSystemField = 1")
    public abstract Single<List<NomOperationFields>> getAllSystemFieldsByIdInventorySingle(int idInventory);

    /**
     * A missing id makes this Single fail instead of emitting.
     */
    @Query("SELECT Name FROM nom_operation_fields WHERE IdOperationField = :id")
    public abstract Single<String> getName(long id);

    @Query("DELETE FROM nom_operation_fields WHERE IdRemote = :idRemote")
    public abstract Completable deleteByIdRemote(String idRemote);

    @Query("SELECT * FROM nom_operation_fields WHERE IdRemote = :idRemote")
    public abstract Single<List<NomOperationFields>> getByIdRemote(String idRemote);

    @Query("UPDATE nom_operation_fields SET IdInventoryFb = :idInventoryFb WHERE IdInventory = :idInventory")
    public abstract Completable updateIdInventoryFb(String idInventoryFb, int idInventory);

    /**
     * Rewrites the local IdOperationField of the rows that hold this remote id.
     */
    @Query("UPDATE nom_operation_fields SET IdOperationField = :idField WHERE IdRemote = :idRemote")
    public abstract Completable updateFieldIdToNomEntryFields(String idRemote, int idField);
}
