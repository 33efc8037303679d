/*
 * Declares lookups, deletes and id rewrites for LOperationTag rows, which pair an operation with a
 * tag. Rows are matched by remote id, inventory, operation or tag.
 */
package ro.telnera.inventory.data.local.db.dao;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import ro.telnera.inventory.data.model.db.LOperationTag;

public abstract class LOperationTagDao extends BaseDao<LOperationTag> {

    public abstract Single<List<LOperationTag>> getByIdRemote(String idRemote);

    public abstract Single<List<LOperationTag>> getAllLOperationTagByIdInventorySingle(int idInventory);

    public abstract Completable deleteByOperation(int idOperation);

    public abstract Completable deleteByTag(int idTag);

    public abstract Completable deleteByIdRemote(String idRemote);

    public abstract Completable updateTagIdToLOperationTag(String idRemote, int newId);

    public abstract Completable updateEntryIdToLOperationTag(String idRemote, int newId);

    /**
     * Writes newId as the row's own id rather than a referenced one.
     */
    public abstract Completable updateLOperationTagId(String idRemote, int newId);
}
