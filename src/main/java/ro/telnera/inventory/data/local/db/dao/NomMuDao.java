/*
 * Room data access for nom_mu units on BaseDao<NomMu>. A unit is either bound to one inventory
 * through IdInventory or shared, with IdInventory 0 or NULL. The name lookups see only shared
 * units, while getNomMuQuery mixes both kinds for a single inventory. Remote ids tie rows to their
 * remote copies, and the id updates rewrite local keys from them.
 */
package ro.telnera.inventory.data.local.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import ro.telnera.inventory.data.model.db.NomMu;

@Dao
public abstract class NomMuDao extends BaseDao<NomMu> {

    /**
     * Each LEFT JOIN subquery lists the shared units that the inventory's products reference, one
     * through IdMU and one through IdAlternativeMU. A non-NULL joined Name marks a hit, and
     * DISTINCT drops duplicates. For inventory 5, a shared unit used only as one product's
     * alternative unit is returned; an unused shared unit is not. The Flowable re-emits when the
     * queried tables change.
     */
    @Query(getNomMuQuery)
    public abstract Flowable<List<NomMu>> getAllMuFlowable(int IdInventory);

    @Query(getNomMuQuery)
    public abstract Single<List<NomMu>> getAllMuSingle(int IdInventory);

    /**
     * Non-list Single: a missing id makes it fail instead of emitting.
     */
    @Query("SELECT * FROM nom_mu WHERE IdNomMu = :id")
    public abstract Single<NomMu> getById(int id);

    /**
     * Needs both keys, so only this inventory's row is deleted even if other inventories have
     * units with the same remote id.
     */
    @Query("DELETE FROM nom_mu WHERE IdRemote = :idRemote AND IdInventoryFb = :idInventoryFb")
    public abstract Completable deleteMuByIdRemote(String idRemote, String idInventoryFb);

    @Query("SELECT * FROM nom_mu WHERE IdRemote = :idRemote")
    public abstract Single<List<NomMu>> getByIdRemote(String idRemote);

    /**
     * Substring match on shared units only; an empty name gives '%%' and returns every shared
     * unit, and % or _ in the name act as wildcards.
     */
    @Query("SELECT * FROM nom_mu WHERE Name LIKE '%' || :name || '%' AND (IdInventory = 0 OR IdInventory IS NULL)")
    public abstract Single<List<NomMu>> getMuByName(String name);

    @Query("UPDATE nom_mu SET IdInventoryFb = :idInventoryFb WHERE IdInventory = :idInventory")
    public abstract Completable updateIdInventoryFb(String idInventoryFb, int idInventory);

    @Query("UPDATE nom_mu SET IdNomMu = :idMu WHERE IdRemote = :idRemote")
    public abstract Completable updateMuIdToNomMu(String idRemote, int idMu);

    /**
     * Matches every shared row (IdInventory 0 or null) with this exact name.
     */
    @Query("UPDATE nom_mu SET IdRemote = :idRemote WHERE Name = :name AND (IdInventory = 0 OR IdInventory is null)")
    public abstract Completable updateIdRemoteByName(String name, String idRemote);

    /**
     * Synchronous; if several shared units have this name, Room reads the first row's id.
     */
    @Query("SELECT IdNomMu FROM nom_mu WHERE Name = :name AND (IdInventory = 0 OR IdInventory IS NULL)")
    public abstract int getIdByName(String name);

    // Units bound to the inventory plus the shared units used by its products as main or alternative unit
    private final String getNomMuQuery =
            "SELECT DISTINCT nom_mu.* FROM nom_mu " +
            " LEFT JOIN " +
              "   (SELECT DISTINCT nom_mu.*" +
                       "       FROM nom_mu " +
                        "       INNER JOIN nom_products ON nom_mu.IdNomMu = nom_products.IdMU" +
                       "       WHERE nom_products.IdInventory = :IdInventory AND (nom_mu.IdInventory = 0 OR nom_mu.IdInventory IS NULL))" +
                   "   join_free_mus1 ON nom_mu.IdNomMu = join_free_mus1.IdNomMu " +
                " LEFT JOIN " +
                  "   (SELECT DISTINCT nom_mu.*" +
                       "       FROM nom_mu " +
                        "       INNER JOIN nom_products ON nom_mu.IdNomMu = nom_products.IdAlternativeMU" +
                       "       WHERE nom_products.IdInventory = :IdInventory AND (nom_mu.IdInventory = 0 OR nom_mu.IdInventory IS NULL))" +
                   "   join_free_mus2 ON nom_mu.IdNomMu = join_free_mus2.IdNomMu " +
                " WHERE nom_mu.IdInventory = :IdInventory " +
                " OR join_free_mus1.Name IS NOT NULL OR join_free_mus2.Name IS NOT NULL ORDER BY nom_mu.name ASC";
}
