/*
 * Room data access for nom_tags on BaseDao<NomTags>. Like units, a tag is either bound to one
 * inventory through IdInventory or shared, with IdInventory 0 or NULL. The name lookups see only
 * shared tags. getAllTagsQuery returns an inventory's own tags plus the shared tags applied to
 * operations on its products.
 */
package ro.telnera.inventory.data.local.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import ro.telnera.inventory.data.model.db.NomTags;

@Dao
public abstract class NomTagsDao extends BaseDao<NomTags> {

    @Query("SELECT * FROM nom_tags WHERE IdInventory = :idInventory")
    public abstract Single<List<NomTags>> getAllByIdInventorySingle(int idInventory);

    @Query("SELECT * FROM nom_tags WHERE IdRemote = :idRemote")
    public abstract Single<List<NomTags>> getByIdRemote(String idRemote);

    @Query("SELECT * FROM nom_tags WHERE IdNomTag = :id")
    public abstract Single<List<NomTags>> getTagById(int id);

    @Query("DELETE FROM nom_tags WHERE IdRemote = :idRemote")
    public abstract Completable deleteByIdRemote(String idRemote);

    /**
     * Substring match on shared tags; an empty name returns all of them, and % or _ in the name
     * act as wildcards.
     */
    @Query("SELECT * FROM nom_tags WHERE Name LIKE '%' || :name || '%' AND (IdInventory = 0 OR IdInventory IS NULL)")
    public abstract Single<List<NomTags>> getTagByName(String name);

    @Query("UPDATE nom_tags SET IdInventoryFb = :idInventoryFb WHERE IdInventory = :idInventory")
    public abstract Completable updateIdInventoryFb(String idInventoryFb, int idInventory);

    /**
     * Rewrites the local IdNomTag of the rows that hold this remote id.
     */
    @Query("UPDATE nom_tags SET IdNomTag = :idTag WHERE IdRemote = :idRemote")
    public abstract Completable updateTagIdToNomTags(String idRemote, Long idTag);

    /**
     * Stamps the remote id on every shared tag (IdInventory 0 or null) with this exact name.
     */
    @Query("UPDATE nom_tags SET IdRemote = :idRemote WHERE Name = :name AND (IdInventory = 0 OR IdInventory is null)")
    public abstract Completable updateIdRemoteByName(String name, String idRemote);

    /**
     * Synchronous; if several shared tags have this name, Room reads the first row's id.
     */
    @Query("SELECT IdNomTag FROM nom_tags WHERE Name = :name AND (IdInventory = 0 OR IdInventory IS NULL)")
    public abstract int getIdByName(String name);

    /**
     * The subquery walks l_operation_tag to d_operationshistory to nom_products, so a shared tag
     * is included only once an operation on one of the inventory's products carries it; a shared
     * tag never used there is left out. DISTINCT removes repeats from the joins, and results are
     * sorted by name.
     */
    @Query(getAllTagsQuery)
    public abstract Single<List<NomTags>> getAllTagsSingle(int IdInventory);

    /**
     * Room re-emits this list when any of the joined tables changes.
     */
    @Query(getAllTagsQuery)
    public abstract Flowable<List<NomTags>> getAllTagsFlowable(int IdInventory);

    // Tags bound to the inventory plus the shared tags used by operations on its products
    final String getAllTagsQuery =
            "SELECT DISTINCT nom_tags.* FROM nom_tags" +
                    " LEFT JOIN " +
                      "      (SELECT DISTINCT nom_tags.*" +
                           " FROM nom_tags" +
                                "            INNER JOIN l_operation_tag ON l_operation_tag.IdTag = nom_tags.IdNomTag" +
                                "            INNER JOIN d_operationshistory ON l_operation_tag.IdOperation = d_operationshistory.IdDOperationHistory" +
                               "           INNER JOIN nom_products ON nom_products.IdNomProduct = d_operationshistory.IdProduct" +
                           "       WHERE nom_products.IdInventory = :IdInventory AND (nom_tags.IdInventory = 0 OR nom_tags.IdInventory is null)) join_free_tags" +
                       "    ON join_free_tags.IdNomTag = nom_tags.IdNomTag" +
                    " WHERE nom_tags.IdInventory = :IdInventory OR join_free_tags.Name IS NOT NULL ORDER BY nom_tags.Name ASC";
}
