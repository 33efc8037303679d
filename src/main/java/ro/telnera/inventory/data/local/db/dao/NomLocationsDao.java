/*
 * Room data access for nom_locations on BaseDao<NomLocations>. Rows are keyed by local IdLocation,
 * by remote IdRemote, or by the owning inventory's IdInventory or IdInventoryFb. Lookups return
 * lists, so an absent row shows up as an empty list.
 */
package ro.telnera.inventory.data.local.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import ro.telnera.inventory.data.model.db.NomLocations;

@Dao
public abstract class NomLocationsDao extends BaseDao<NomLocations> {

    /**
     * Room re-emits on every nom_locations change; the Single variant below emits once.
     */
    @Query("SELECT * FROM nom_locations WHERE IdInventory = :idInventory")
    public abstract Flowable<List<NomLocations>> getAllByIdInventoryFlowable(int idInventory);

    @Query("SELECT * FROM nom_locations WHERE IdInventory = :idInventory")
    public abstract Single<List<NomLocations>> getAllByIdInventorySingle(int idInventory);

    @Query("SELECT Name FROM nom_locations WHERE IdLocation = :id")
    public abstract Single<String> getName(long id);

    @Query("DELETE FROM nom_locations WHERE IdRemote = :idRemote")
    public abstract Completable deleteByIdRemote(String idRemote);

    @Query("SELECT * FROM nom_locations WHERE IdRemote = :idRemote")
    public abstract Single<List<NomLocations>> getByIdRemote(String idRemote);

    @Query("SELECT * FROM nom_locations WHERE IdLocation = :id")
    public abstract Single<List<NomLocations>> getLocationById(int id);

    /**
     * The list may hold several rows if more than one location of that inventory has
     * IsDefaultLocation = 1.
     */
    @Query("SELECT * FROM nom_locations WHERE IdInventoryFb = :idInventoryFb AND IsDefaultLocation = 1")
    public abstract Single<List<NomLocations>> getDefaultLocationByInventoryFb(String idInventoryFb);

    @Query("SELECT * FROM nom_locations WHERE IdInventory = :idInventory AND IsDefaultLocation = 1")
    public abstract Single<List<NomLocations>> getDefaultLocationByInventory(int idInventory);

    /**
     * Copies the remote inventory key onto every location of the local inventory.
     */
    @Query("UPDATE nom_locations SET IdInventoryFb = :idInventoryFb WHERE IdInventory = :idInventory")
    public abstract Completable updateIdInventoryFb(String idInventoryFb, int idInventory);

    /**
     * Rewrites the local IdLocation of the rows that hold this remote id.
     */
    @Query("UPDATE nom_locations SET IdLocation = :idLocation WHERE IdRemote = :idRemote")
    public abstract Completable updateLocationIdToNomLocations(String idRemote, int idLocation);

    /**
     * Plain List return, so the query runs synchronously on the calling thread.
     */
    @Query("SELECT * FROM nom_locations")
    public abstract List<NomLocations> getAll();
}
