/*
 * Declares the data-access contract for DOperationsHistory rows, with implementations supplied by
 * a subclass. Reads by location, inventory, remote id, entry or product come back as RxJava Single
 * or Flowable lists. Moves between locations return an int, and Completable updates rewrite a
 * local id or user name on rows matched by remote id or old name. Single-row writes can go through
 * the inherited upsert: it tries insert, and when insert returns -1 it updates an object with a
 * nonzero id and returns that id.
 */
package ro.telnera.inventory.data.local.db.dao;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.other.DOperationsHistoryWithTagsAndFields;
import ro.telnera.inventory.data.model.db.other.DOperationsHistoryWithTagsAndFieldsAndMergedGroup;
import ro.telnera.inventory.data.model.db.other.MergedEntries;
import ro.telnera.inventory.data.model.db.other.NomEntriesExpirationDateModel;
import ro.telnera.inventory.data.model.pojo.OneTransactionToDisplay;
import ro.telnera.inventory.ui.exports._model.FirstLastDateModel;

public abstract class DOperationsHistoryDao extends BaseDao<DOperationsHistory> {

    public abstract Single<List<DOperationsHistory>> getAllEntriesByIdLocationSingle(int id);

    public abstract Single<List<DOperationsHistory>> getByIdRemote(String idRemote);

    public abstract Single<List<DOperationsHistory>> getAllEntriesByIdInventorySingle(int idInventory);

    public abstract int moveEntriesFromOneLocationToAnother(int fromIdLocation, int toIdLocation);

    /**
     * Unlike the int overload, this matches the source location by its remote id and sets both
     * ids of the target.
     */
    public abstract int moveEntriesFromOneLocationToAnother(String fromIdLocationRemote, int toIdLocation, String toIdLocationRemote);

    /**
     * Both merge queries take the same int id; this one yields a row per history entry with its
     * tags, fields and merged group, while the compressed one yields MergedEntries rows.
     */
    public abstract Single<List<DOperationsHistoryWithTagsAndFieldsAndMergedGroup>> getEntriesToMergeDecompressed(int id);

    public abstract Single<List<MergedEntries>> getEntriesToMergeCompressed(int id);

    public abstract Single<List<DOperationsHistory>> getTwinByIdEntry(int id);

    public abstract Single<List<DOperationsHistory>> getByIdEntry(int id);

    /**
     * In these three updates the String remote id selects the rows and the int is the new local id
     * to write, such as a value returned by upsert after the referenced row exists locally.
     */
    public abstract Completable updateEntryIdToNomEntries(String idRemote, int newEntryId);

    public abstract Completable updateLocationIdToNomEntries(String idRemote, int newLocationId);

    public abstract Completable updateProductIdToEntries(String idRemote, int newProductId);

    /**
     * Rows are chosen by the oldName text rather than by an id.
     */
    public abstract Completable updateEntriesLastUser(String oldName, String newName);

    public abstract Single<List<OneTransactionToDisplay>> getLastTransactions(int idInventory);

    public abstract Single<FirstLastDateModel> getFirstAndLastEntryDate(int idInventory);

    public abstract Flowable<List<DOperationsHistoryWithTagsAndFields>> getAllWithTagsAndFieldsByIdProduct(int id);

    public abstract Single<List<NomEntriesExpirationDateModel>> getAllEntriesByExpirationDateSingle();

    public abstract Completable deleteByIdRemote(String idRemote);

    /**
     * Completes without a value, so callers learn of success only through the Completable
     * finishing.
     */
    public abstract Completable deleteAllByInventory(int idInventory);
}
