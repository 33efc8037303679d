/*
 * Room statements that delete and relink rows of l_product_tag, which joins products to tags, each
 * returned as a Completable that runs only when subscribed.
 */
package ro.telnera.inventory.data.local.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import io.reactivex.Completable;

import ro.telnera.inventory.data.model.db.LProductTag;

@Dao
public abstract class LProductTagDao extends BaseDao<LProductTag> {

    /**
     * Removes only one product-tag pair, while deleteByTag and deleteByIdProduct below clear every
     * link on one side.
     */
    @Query("DELETE FROM l_product_tag WHERE l_product_tag.idProduct = :IdProduct AND l_product_tag.idTag = :IdTag")
    public abstract Completable deleteLProductTag(int IdProduct, int IdTag);

    @Query("UPDATE l_product_tag SET idTagFb = :IdRemote WHERE idTag = :IdLocal")
    public abstract Completable updateTagIdToLProductTag(String IdRemote, int IdLocal);

    @Query("DELETE FROM l_product_tag WHERE idTag = :IdTag")
    public abstract Completable deleteByTag(int IdTag);

    @Query("DELETE FROM l_product_tag WHERE idProduct = :IdProduct")
    public abstract Completable deleteByIdProduct(int IdProduct);
}
