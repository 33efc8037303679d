/*
 * Declares the queries on nom_categories: reads by inventory, lookups by local id, name or remote
 * id, updates that attach remote ids to local rows, and a delete by remote id. Rows with
 * IdInventory 0 or NULL act as shared categories, and getCategoryByName and updateIdRemoteByName
 * match only those. getIdByName instead searches the inventory marked IsSelected = 1. Flowable
 * reads emit again when the table changes; Single reads emit once.
 */
package ro.telnera.inventory.data.local.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import ro.telnera.inventory.data.model.db.NomCategories;

@Dao
public abstract class NomCategoriesDao extends BaseDao<NomCategories> {

    private final String getNomCategoriesQuery = "SELECT DISTINCT nom_categories.* " +
            "FROM nom_categories " +
            "LEFT JOIN " +
            "   (SELECT DISTINCT nom_categories.* " +
            "      FROM nom_categories " +
            "       INNER JOIN nom_products ON nom_categories.IdNomCategory = nom_products.IdCategory " +
            "      WHERE nom_products.IdInventory = :IdInventory AND (nom_categories.IdInventory = 0 OR nom_categories.IdInventory is null)) " +
            "  join_free_categories ON nom_categories.IdNomCategory = join_free_categories.IdNomCategory " +
            " WHERE nom_categories.idInventory = :IdInventory " +
            " OR join_free_categories.Name IS NOT NULL ORDER BY nom_categories.Name ASC";

    /**
     * Matches IdInventory exactly, so shared categories with IdInventory 0 or NULL are left out
     * unless idInventory is 0.
     */
    @Query("SELECT * FROM nom_categories WHERE IdInventory = :idInventory ORDER BY Name ASC")
    public abstract Flowable<List<NomCategories>> getAllByIdInventory(int idInventory);

    @Query("SELECT * FROM nom_categories WHERE IdInventory = :idInventory ORDER BY Name ASC")
    public abstract Single<List<NomCategories>> getAllByIdInventorySingle(int idInventory);

    /**
     * Looks the name up by the local IdNomCategory.
     */
    @Query("SELECT Name FROM nom_categories WHERE IdNomCategory = :idNomCategory")
    public abstract String getName(long idNomCategory);

    /**
     * The category is searched only inside the inventory whose IsSelected is 1, with an exact
     * match on Name.
     */
    @Query("SELECT " +
            "IdNomCategory FROM nom_categories " +
            "WHERE IdInventory = (" +
            "SELECT IdInventory FROM nom_inventories where IsSelected = 1) " +
            "AND Name = :categoryName")
    public abstract int getIdByName(String categoryName);

    /**
     * Copies one remote inventory id onto every category of the given local inventory.
     */
    @Query("UPDATE nom_categories SET IdInventoryFb = :idInventoryFb " +
            "WHERE IdInventory = :idInventory")
    public abstract Completable updateIdInventoryFb(String idInventoryFb, int idInventory);

    /**
     * Sets the remote id on the single row with that local IdNomCategory.
     */
    @Query("UPDATE nom_categories SET IdNomCategoryFb = :idRemote " +
            "WHERE IdNomCategory = :idLocal")
    public abstract Completable updateCategoryIdToNomCategory(String idRemote, int idLocal);

    /**
     * Rows are matched on Name among the shared categories (IdInventory 0 or null) only, so no
     * inventory's own category takes another's remote id.
     */
    @Query("UPDATE nom_categories SET IdNomCategoryFb = :idRemote " +
            "WHERE Name = :name AND (IdInventory = 0 OR IdInventory is null)")
    public abstract Completable updateIdRemoteByName(String name, String idRemote);

    /**
     * Returns a list because more than one row may carry the same IdNomCategoryFb.
     */
    @Query("SELECT * FROM nom_categories WHERE IdNomCategoryFb = :idRemote")
    public abstract Single<List<NomCategories>> getByIdRemote(String idRemote);

    /**
     * LIMIT 1 makes the list hold one shared category, or none, in which case Single emits an
     * empty list.
     */
    @Query("SELECT * FROM nom_categories WHERE Name = :name AND (IdInventory = 0 OR IdInventory is null) LIMIT 1")
    public abstract Single<List<NomCategories>> getCategoryByName(String name);

    /**
     * The idRemote value is used twice: deleteCategoryByIdRemote("Tools", "inv1") removes rows
     * whose remote id is "Tools" within remote inventory "inv1", and also rows with no remote id
     * whose Name is "Tools".
     */
    @Query("DELETE FROM nom_categories WHERE (IdNomCategoryFb = :idRemote AND IdInventoryFb = :idInventory) " +
            "OR (IdNomCategoryFb is null AND Name = :idRemote) ")
    public abstract Completable deleteCategoryByIdRemote(String idRemote, String idInventory);

}
