/*
 * Declares the queries on nom_fields, telling user fields from system fields by the SystemField
 * flag, where a NULL flag counts as a user field. Reads come as Single for one-off loads or
 * Flowable to follow table changes. Updates attach remote ids either to one field or to every
 * field of an inventory, and deletes work by inventory or by remote id.
 */
package ro.telnera.inventory.data.local.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import ro.telnera.inventory.data.model.db.NomFields;

@Dao
public abstract class NomFieldsDao extends BaseDao<NomFields> {

    /**
     * Same filter as the Flowable variant below, but emits once instead of following changes.
     */
    @Query("SELECT nom_fields.* FROM nom_fields WHERE IdInventory = :idInventory AND (SystemField = 0 OR SystemField is null)")
    public abstract Single<List<NomFields>> getAllByIdInventorySingle(int idInventory);

    @Query("SELECT nom_fields.* FROM nom_fields WHERE IdInventory = :idInventory AND (SystemField = 0 OR SystemField is null)")
    public abstract Flowable<List<NomFields>> getAllByIdInventoryFlowable(int idInventory);

    /**
     * No SystemField filter, so user and system fields of the inventory are returned alike.
     */
    @Query("SELECT nom_fields.* FROM nom_fields WHERE IdInventory = :idInventory")
    public abstract Single<List<NomFields>> getAllSystemFieldsByIdInventorySingle(int idInventory);

    /**
     * Selects fields that have no remote id yet; NULL and an empty string both count as missing.
     */
    @Query("SELECT nom_fields.* FROM nom_fields WHERE IdInventory = :idInventory AND " +
            "(IdFieldFb is null or IdFieldFb = '')")
    public abstract Single<List<NomFields>> getIsAvailableNomFields(int idInventory);

    /**
     * Writes one remote inventory id onto every field of the given local inventory.
     */
    @Query("UPDATE nom_fields SET IdInventoryFb = :idInventoryFb " +
            "WHERE IdInventory = :idInventory")
    public abstract Completable updateIdInventoryFb(String idInventoryFb, int idInventory);

    @Query("UPDATE nom_fields SET IdFieldFb = :idRemote " +
            "WHERE IdField = :idLocal")
    public abstract Completable updateFieldIdToNomFields(String idRemote, int idLocal);

    /**
     * Rows whose SystemField is NULL count as non-system fields and are deleted too.
     */
    @Query("DELETE FROM nom_fields WHERE IdInventory = :idInventory AND (SystemField = 0 OR SystemField is null)")
    public abstract Completable deleteAllByIdInventory(int idInventory);

    /**
     * Returns the five rows with the highest IdField across all inventories, with no inventory or
     * SystemField filter.
     */
    @Query("SELECT * FROM nom_fields ORDER BY IdField DESC Limit 5")
    public abstract Single<List<NomFields>> getAllMinStockFields();

    @Query("SELECT * FROM nom_fields WHERE IdFieldFb = :idRemote LIMIT 1")
    public abstract Single<List<NomFields>> getByIdRemote(String idRemote);

    /**
     * Gives a list with zero or one element, so an unknown id yields an empty list rather than an
     * error.
     */
    @Query("SELECT * FROM nom_fields WHERE IdField = :id LIMIT 1")
    public abstract Single<List<NomFields>> getById(int id);

    /**
     * A Single of a plain value fails with EmptyResultSetException when no field has that id.
     */
    @Query("SELECT Name FROM nom_fields WHERE IdField = :id LIMIT 1")
    public abstract Single<String> getName(long id);

    /**
     * Removes every row carrying that remote id, whatever its inventory.
     */
    @Query("DELETE FROM nom_fields WHERE IdFieldFb = :idRemote")
    public abstract Completable deleteByIdRemote(String idRemote);

    /**
     * Only rows with SystemField exactly 1 and a Name equal to one of the two literals match; rows
     * whose SystemField is NULL are not included.
     */
    @Query("SELECT * FROM nom_fields WHERE IdInventory = :idInventory AND SystemField = 1 AND Name IN ('Min Stoc', 'Stoc')")
    public abstract Single<List<NomFields>> getMinStockFieldsByInventory(int idInventory);
}
