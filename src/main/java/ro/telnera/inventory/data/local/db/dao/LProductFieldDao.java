/*
 * Declares Room queries over l_product_field, which links products to fields and records remote
 * ids for the product, field and link. Reads keep only rows with isAvailable = '1' where filtered
 * and return Single lists. Deletes and remote-id updates return Completables that run only when
 * subscribed.
 */
package ro.telnera.inventory.data.local.db.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.other.LProductFieldWithInventory;

@Dao
public abstract class LProductFieldDao extends BaseDao<LProductField> {

    /**
     * Only available rows for the product and field pair are returned; no match yields an empty
     * list.
     */
    @Query("SELECT * FROM l_product_field WHERE idProduct = :IdProduct AND idField = :IdField AND isAvailable = '1'")
    public abstract Single<List<LProductField>> getLProductField(int IdProduct, int IdField);

    @Query("SELECT * FROM l_product_field WHERE idProduct = :IdProduct AND isAvailable = '1'")
    public abstract Single<List<LProductField>> getIsAvailableLProductField(int IdProduct);

    /**
     * Removes every row for the product and field pair; deleteByProductAndField below runs the
     * same statement.
     */
    @Query("DELETE FROM l_product_field WHERE idProduct = :IdProduct AND idField = :IdField")
    public abstract Completable deleteLProductFieldByIdProductIdField(int IdProduct, int IdField);

    @Query("DELETE FROM l_product_field WHERE idProduct = :IdProduct AND idField = :IdField")
    public abstract Completable deleteByProductAndField(int IdProduct, int IdField);

    @Query("UPDATE l_product_field SET idLProductFieldFb = :IdRemote WHERE idLProductField = :IdLocal")
    public abstract Completable updateLProductFieldIdToLProductField(String IdRemote, int IdLocal);

    /**
     * Copies a field's remote id onto all rows that use the local field id; the next query does
     * the same for products.
     */
    @Query("UPDATE l_product_field SET idFieldFb = :IdRemote WHERE idField = :IdLocal")
    public abstract Completable updateFieldIdToLProductField(String IdRemote, int IdLocal);

    @Query("UPDATE l_product_field SET idProductFb = :IdRemote WHERE idProduct = :IdLocal")
    public abstract Completable updateProductIdToLProductField(String IdRemote, int IdLocal);

    /**
     * The inventory is reached through the field's own product in nom_product_fields, not through
     * l_product_field.idProduct, and the inner joins drop rows whose field is missing.
     */
    @Query(
            "SELECT l_product_field.* FROM l_product_field " +
            "INNER JOIN nom_product_fields ON l_product_field.idField = nom_product_fields.idNomProductField " +
            "INNER JOIN nom_products ON nom_product_fields.idProduct = nom_products.idNomProduct " +
            "WHERE nom_products.idInventory = :IdInventory")
    public abstract Single<List<LProductField>> getAllLProductFieldByIdInventorySingle(int IdInventory);

    @Transaction
    @Query("SELECT * FROM l_product_field WHERE l_product_field.typeField = 'material' AND l_product_field.isAvailable = '1'")
    public abstract Single<List<LProductFieldWithInventory>> getAllProductImagesValues();

    /**
     * A null remote id matches nothing, since NULL = NULL is never true.
     */
    @Query("DELETE from l_product_field where IdLProductFieldFb = :IdRemote")
    public abstract Completable deleteByIdRemote(String IdRemote);

    @Query("SELECT * FROM l_product_field where IdLProductFieldFb = :IdRemote")
    public abstract Single<List<LProductField>> getByIdRemote(String IdRemote);

}
