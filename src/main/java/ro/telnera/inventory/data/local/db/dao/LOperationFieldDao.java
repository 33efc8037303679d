/*
 * Declares queries, deletes and id rewrites for LOperationField rows, which link an entry to a
 * field. Rows are found by entry and field ids, inventory or remote id. Single-row writes can use
 * the inherited insert-then-update upsert.
 */
package ro.telnera.inventory.data.local.db.dao;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.other.LOperationFieldWithInventory;

public abstract class LOperationFieldDao extends BaseDao<LOperationField> {

    public abstract Single<List<LOperationField>> getLOperationField(int idEntry, int idField);

    public abstract Single<List<LOperationFieldWithInventory>> getAllEntryImagesValues();

    public abstract Single<List<LOperationField>> getAllLOperationFieldByIdInventorySingle(int idInventory);

    public abstract Single<List<LOperationField>> getByIdRemote(String idRemote);

    public abstract Completable deleteByIdRemote(String idRemote);

    public abstract Completable deleteByEntryAndField(int idEntry, int idField);

    /**
     * Each update finds rows by remote id and stores the given local id in place of the old one.
     */
    public abstract Completable updateEntryIdToLOperationFields(String idRemote, int idEntry);

    public abstract Completable updateFieldIdToLOperationField(String idRemote, int idField);

    public abstract Completable updateLFieldIdToLOperationFields(String idRemote, int idLField);

}
