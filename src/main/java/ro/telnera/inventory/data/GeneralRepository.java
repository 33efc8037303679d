/*
 * Routes inventory data between a local database source and a remote source. Each write takes a
 * DestinationSource whose getSource() value picks local only (1), remote only (2) or both (3),
 * while all reads and several deletes go to the local source alone. Three private combinators
 * choose which reactive action to subscribe to and fold the outcome into Ids pairs of local and
 * remote identifiers. When a remote id exists (sources 2 and 3), each insert then runs local
 * update helpers keyed by the local id. mergeEntries chains these writes inside one Room
 * transaction.
 */
package ro.telnera.inventory.data;

import android.database.Cursor;
import android.util.Log;
import android.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.local.db.ILocalDataSource;
import ro.telnera.inventory.data.local.pref.UserConfigSP;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LOperationTag;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.LProductTag;
import ro.telnera.inventory.data.model.db.NomCategories;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomMu;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.db.NomTags;
import ro.telnera.inventory.data.model.db.other.DOperationsHistoryWithTagsAndFields;
import ro.telnera.inventory.data.model.db.other.NomProductsWithFields;
import ro.telnera.inventory.data.model.db.other.NomProductsWithFieldsAndTags;
import ro.telnera.inventory.data.model.db.other.NomProductsWithMus;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.others.MergeEntriesResponse;
import ro.telnera.inventory.data.model.others.ProductFiltersBundle;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.data.model.pojo.OneTransactionToDisplay;
import ro.telnera.inventory.data.remote.IRemoteDataSource;
import ro.telnera.inventory.data.remote.IRemoteStorageDataSource;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.exports._model.FilterOptions;
import ro.telnera.inventory.ui.exports._model.FirstLastDateModel;
import ro.telnera.inventory.ui.exports._model.NomEntriesExportModel;
import ro.telnera.inventory.ui.exports._model.NomProductsExportModel;
import ro.telnera.inventory.ui.exports._model.SortOptions;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.DateFormatter;
import ro.telnera.inventory.utils.misc.NumberFormatter;

/**
 * A single shared instance comes from getInstance. The three data sources are fixed at
 * construction and also exposed through getters, so callers can reach them without going through
 * the routing methods.
 */
public class GeneralRepository implements IGeneralRepository {

    /**
     * Volatile so that the unlocked read in getInstance sees either null or a fully constructed
     * repository, never one that is still being initialised by another thread.
     */
    private volatile static GeneralRepository INSTANCE;
    /**
     * Every read method and the local half of every routed write go through this source, as do the
     * private update helpers at the end of the class.
     */
    private final ILocalDataSource localInventoriesDataSource;
    /**
     * Remote half of the routed writes. Each remote call here also receives the DestinationSource
     * it was routed with.
     */
    private final IRemoteDataSource remoteInventoriesDataSource;
    private final IRemoteStorageDataSource remoteStorageDataSource;

    /**
     * Gives callers direct access to the local source, which skips the DestinationSource routing
     * entirely.
     */
    public ILocalDataSource getLocalInventoriesDataSource() {
        return localInventoriesDataSource;
    }

    public IRemoteDataSource getRemoteDataSource() {
        return remoteInventoriesDataSource;
    }

    public IRemoteStorageDataSource getRemoteStorageDataSource() {
        return remoteStorageDataSource;
    }

    /**
     * Lazily creates the shared repository with double-checked locking. The outer null check
     * avoids taking the lock once INSTANCE is set, and the inner check stops two threads that both
     * saw null from each constructing one. Only the first successful call's arguments are used:
     * later calls return the existing instance and ignore the sources they pass.
     */
    public static GeneralRepository getInstance(ILocalDataSource localDataSource,
                                                IRemoteDataSource remoteDataSource,
                                                IRemoteStorageDataSource remoteStorageDataSource) {
        if (INSTANCE == null) {
            synchronized (GeneralRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GeneralRepository(localDataSource, remoteDataSource, remoteStorageDataSource);
                }
            }
        }

        return INSTANCE;
    }


    /**
     * Chooses the single-item write to run. Source 1 subscribes only to localAction and pairs its
     * id with an empty remote id. Source 2 subscribes only to remoteAction and builds Ids from the
     * returned String. Source 3 zips both, so it emits only after both ids arrive and fails if
     * either action fails. Example: source 3 with local id 7 and remote id "r7" yields Ids(7,
     * "r7").
     */
    private Single<Ids> createSingleBasedOnDestination(Single<Long> localAction, Single<String> remoteAction, DestinationSource destinationSource) {
        // Result for a source value outside 1 to 3, returned without subscribing to either action.
        Single<Ids> resultSingle = Single.just(new Ids(0L, ""));
        switch (destinationSource.getSource()) {
            case 1:
                resultSingle = localAction.flatMap(localId ->
                        Single.just(new Ids(localId, "")));
                break;

            case 2:
                // The remote action returns only a String. Callers that route with source 2
                // therefore set the local id afterwards from the entity they wrote.
                resultSingle = remoteAction.flatMap(remoteId ->
                        Single.just(new Ids(remoteId)));
                break;

            case 3:
                // zip calls the two-argument Ids constructor with the local id first and the
                // remote id second.
                resultSingle = Single.zip(localAction, remoteAction, Ids::new);
                break;
        }
        return resultSingle;
    }

    /**
     * List form of createSingleBasedOnDestination. Each returned id becomes one Ids, kept in the
     * order the action returned them, so callers can match Ids to input items by index. A source
     * value outside 1 to 3 gives an empty list without subscribing to either action.
     */
    private Single<List<Ids>> createSingleBasedOnDestinationBatch(Single<List<Long>> localAction, Single<List<String>> remoteAction, DestinationSource destinationSource) {
        Single<List<Ids>> resultSingle = Single.just(new ArrayList<>());
        switch (destinationSource.getSource()) {
            case 1:
                resultSingle = localAction.flatMap(localId -> {
                    List<Ids> idsList = new ArrayList<>();
                    for (int i = 0; i < localId.size(); i++) {
                        idsList.add(new Ids(localId.get(i), ""));
                    }
                    return Single.just(idsList);
                });
                break;

            case 2:
                resultSingle = remoteAction.flatMap(remoteId -> {
                    List<Ids> idsList = new ArrayList<>();
                    for (int i = 0; i < remoteId.size(); i++) {
                        idsList.add(new Ids(remoteId.get(i)));
                    }
                    return Single.just(idsList);
                });
                break;

            case 3:
                // Pairs the two lists index by index, with the loop bounded by the local list's
                // size. Both actions must return ids in the same order, and the remote list must
                // be at least as long as the local one; otherwise get throws and the Single fails.
                // Example: local [3, 4] and remote ["a", "b"] give [Ids(3, "a"), Ids(4, "b")].
                resultSingle = Single.zip(localAction, remoteAction, Pair::new).flatMap(pair -> {
                    List<Ids> idsList = new ArrayList<>();
                    for (int i = 0; i < pair.first.size(); i++) {
                        idsList.add(new Ids(pair.first.get(i), pair.second.get(i)));
                    }
                    return Single.just(idsList);
                });
                break;
        }
        return resultSingle;
    }

    /**
     * Delete routing. Source 1 runs only the local Completable and source 2 only the remote one.
     * Source 3 chains them with andThen, so the remote delete is subscribed only after the local
     * one completes, and a failed local delete means the remote one never starts.
     */
    private Completable createCompletableBasedOnDestination(Completable localAction, Completable remoteAction, DestinationSource destinationSource) {
        // No-op that completes at once for a source value outside 1 to 3.
        Completable resultCompletable = Completable.fromAction(() -> {
        });     //init with action
        switch (destinationSource.getSource()) {
            case 1:
                resultCompletable = localAction;
                break;

            case 2:
                resultCompletable = remoteAction;
                break;

            case 3:
                // without a remote inventory id only the local action runs
                resultCompletable = localAction;
                if (destinationSource.getFirebaseInventoryId().length() > 0) {
                    resultCompletable = localAction.andThen(remoteAction);
                }
                break;
        }
        return resultCompletable;
    }

    /**
     * Private, so instances come only through getInstance. The sources are stored exactly as
     * given, with no null checks.
     */
    private GeneralRepository(ILocalDataSource tasksLocalDataSource,
                              IRemoteDataSource tasksRemoteDataSource,
                              IRemoteStorageDataSource remoteStorageDataSource) {
        this.localInventoriesDataSource = tasksLocalDataSource;
        this.remoteInventoriesDataSource = tasksRemoteDataSource;
        this.remoteStorageDataSource = remoteStorageDataSource;
    }

    /**
     * Reads ignore destinations entirely and are served by the local source whatever routing the
     * writes used.
     */
    @Override
    public Flowable<List<NomInventories>> getNomInventoriesFlowable() {
        return localInventoriesDataSource.getNomInventoriesFlowable();
    }

    @Override
    public Single<List<NomInventories>> getInventoryById(int IdInventory) {
        return localInventoriesDataSource.getInventoryById(IdInventory);
    }


    /**
     * Writes the inventory and then, for sources 2 and 3, runs the seven updateIdInventoryTo
     * helpers with the remote id and the local id. The Ids are emitted only after all seven
     * complete, and an error in any of them fails the whole Single. With source 1 the list stays
     * empty, so the merge completes at once and the Ids pass through unchanged.
     */
    @Override
    public Single<Ids> insertOrUpdateInventory(NomInventories nomInventories, DestinationSource destinationSource) {

        Log.d(C.T4, "[GeneralRepo insertOrUpdateInventory] Thread: " + Thread.currentThread().getName());

        //execute api calls asynchronously and join them at the end when both results return
        Single<Long> localAction = localInventoriesDataSource.insertOrUpdateInventory(nomInventories);
        Single<String> remoteAction = remoteInventoriesDataSource.insertOrUpdateInventory(nomInventories, destinationSource);

        return createSingleBasedOnDestination(localAction,
                remoteAction,
                destinationSource)
                .flatMap(ids -> {
                    Log.d(C.T4, "[GeneralRepo insertInventory - createSingleBasedOnDestination] Thread: " + Thread.currentThread().getName());
                    // With source 2 the routed Ids come only from the remote action. The local id
                    // is therefore taken from the entity, which must already carry its local id
                    // because the updates below match rows by it.
                    if (destinationSource.getSource() == 2) {
                        ids.setLocalId((long) nomInventories.getId());
                    }
                    List<Completable> completables = new ArrayList<>();
                    // Source 1 produced only an empty remote id, so there is nothing to copy and
                    // no update is queued.
                    if (destinationSource.getSource() == 2 || destinationSource.getSource() == 3) {
                        // intValue narrows the long local id to the int that the update helpers
                        // accept.
                        Completable c1 = updateIdInventoryToNomProducts(ids.getRemoteId(), ids.getLocalId().intValue());
                        Completable c2 = updateIdInventoryToNomLocations(ids.getRemoteId(), ids.getLocalId().intValue());
                        Completable c3 = updateIdInventoryToNomFields(ids.getRemoteId(), ids.getLocalId().intValue());
                        Completable c4 = updateIdInventoryToNomOperationFields(ids.getRemoteId(), ids.getLocalId().intValue());
                        Completable c5 = updateIdInventoryToNomCategories(ids.getRemoteId(), ids.getLocalId().intValue());
                        Completable c6 = updateIdInventoryToNomMus(ids.getRemoteId(), ids.getLocalId().intValue());
                        Completable c7 = updateIdInventoryToNomTags(ids.getRemoteId(), ids.getLocalId().intValue());
                        completables.add(c1);
                        completables.add(c2);
                        completables.add(c3);
                        completables.add(c4);
                        completables.add(c5);
                        completables.add(c6);
                        completables.add(c7);
                    }
                    // merge subscribes to all queued updates together rather than one after
                    // another. toSingleDefault then turns their joint completion back into the
                    // same Ids object, which for source 2 now holds the local id set above.
                    return Completable.merge(completables)
                            .toSingleDefault(ids);
                });
    }

    /**
     * Runs the local delete first. Only after it completes does the remote call run, removing the
     * current user from the shared remote inventory, and only when the inventory has a non-empty
     * remote id and a user id is available. If the local delete fails, the remote step is never
     * subscribed.
     */
    @Override
    public Completable deleteInventory(NomInventories nomInventories) {
        // No-op kept when there is no remote id or no user id, so the chain still completes right
        // after the local delete.
        Completable remoteCompletable = Completable.fromAction(() -> {
        });
        // The user id is read once, when the Completable is built, not when it is later
        // subscribed.
        String uid = Functions.getFirebaseAuthUserId();
        if (nomInventories.getIdNomInventoryFb() != null &&
                nomInventories.getIdNomInventoryFb().length() > 0 &&
                uid.length() > 0) {
            remoteCompletable = remoteInventoriesDataSource.removeUserFromSharedInventory(nomInventories.getIdNomInventoryFb(), uid);
        }
        return localInventoriesDataSource.deleteInventory(nomInventories).andThen(remoteCompletable);
    }

    @Override
    public Single<List<NomInventories>> getSecondLastInventory(int inventoryType) {
        return localInventoriesDataSource.getSecondLastInventory(inventoryType);
    }

    @Override
    public Single<List<NomInventories>> getInventoriesWithNfcField() {
        return localInventoriesDataSource.getInventoriesWithNfcField();
    }

    @Override
    public Single<Integer> getNumOfProductsWithEntries(NomInventories selectedNomInventories) {
        return localInventoriesDataSource.getNumOfProductsWithEntries(selectedNomInventories);
    }

    @Override
    public Single<Integer> getNumOfProductsWithStock(NomInventories selectedNomInventories) {
        return localInventoriesDataSource.getNumOfProductsWithStock(selectedNomInventories);
    }

    /**
     * Returns a plain Cursor instead of a reactive type. The call is synchronous, and the caller
     * owns the Cursor and must close it.
     */
    @Override
    public Cursor getAllProductsBySelectWithFilters(NomInventories selectedNomInventories,
                                                    List<NomFields> nomFieldsList,
                                                    ProductFiltersBundle productFiltersBundle,
                                                    UserConfigSP userConfigSP) {
        return localInventoriesDataSource.getAllProductsBySelectWithFilters(selectedNomInventories, nomFieldsList, productFiltersBundle, userConfigSP);
    }

    @Override
    public Single<List<NomProducts>> getAllProductsByInventory(int IdInventory) {
        return localInventoriesDataSource.getAllProductsByInventory(IdInventory);
    }

    @Override
    public Single<List<NomProducts>> getProductsByBarcodeSystemField(int IdInventory, String barcode) {
        return localInventoriesDataSource.getProductsByBarcodeSystemField(IdInventory, barcode);
    }

    @Override
    public Single<List<NomProductsWithMus>> getProductsByAllBarcodeFields(int IdInventory, String barcode) {
        return localInventoriesDataSource.getProductsWithMusByAllBarcodeFields(IdInventory, barcode);
    }

    @Override
    public Single<List<NomProductsWithMus>> getProductsByAllBarcodeFieldsInexactMatching(int IdInventory, String barcode) {
        return localInventoriesDataSource.getProductsByAllBarcodeFieldsInexactMatching(IdInventory, barcode);
    }

    @Override
    public Single<List<NomProducts>> getProductsByAllBarcodeFieldsAndCategoryCCU(int IdInventory, String barcode, int selectedIdCategory) {
        return localInventoriesDataSource.getProductsByAllBarcodeFieldsAndCategoryCCU(IdInventory, barcode, selectedIdCategory);
    }

    /**
     * Same Cursor contract as getAllProductsBySelectWithFilters: synchronous, and closed by the
     * caller.
     */
    @Override
    public Cursor getAllEntriesSMBySelectWithFilters(NomInventories selectedNomInventories, ProductFiltersBundle productFiltersBundle, UserConfigSP userConfigSP) {
        return localInventoriesDataSource.getAllEntriesSMBySelectWithFilters(selectedNomInventories, productFiltersBundle, userConfigSP);
    }

    @Override
    public Cursor getAllEntriesTSBySelectWithFilters(NomInventories selectedNomInventories, ProductFiltersBundle productFiltersBundle, UserConfigSP userConfigSP) {
        return localInventoriesDataSource.getAllEntriesTSBySelectWithFilters(selectedNomInventories, productFiltersBundle, userConfigSP);
    }

    /**
     * Batch form of insertOrUpdateProduct. For sources 2 and 3, every returned Ids queues
     * updateProductIdToNomProduct, updateProductIdToEntries and updateProductIdToLProductField.
     * Example: 2 products routed with source 2 queue 6 updates, all merged, and the id list is
     * emitted after all 6 complete.
     */
    @Override
    public Single<List<Ids>> insertOrUpdateProductsInBatch(List<NomProducts> nomProductsInBatch, DestinationSource destinationSource) {
        Single<List<Long>> localAction = localInventoriesDataSource.insertOrUpdateProducts(nomProductsInBatch);
        Single<List<String>> remoteAction = remoteInventoriesDataSource.insertOrUpdateProductsInBatch(nomProductsInBatch, destinationSource);

        return createSingleBasedOnDestinationBatch(localAction, remoteAction, destinationSource)
                .flatMap(ids -> {
                    List<Completable> completables = new ArrayList<>();
                    if (destinationSource.getSource() == 2 || destinationSource.getSource() == 3) {
                        for (int i = 0; i < ids.size(); i++) {
                            Ids singleId = ids.get(i);

                            //only for the origin with remoeid generation
                            if (destinationSource.getSource() == 2) {
                                // Matches the i-th Ids to the i-th input product, so the remote
                                // ids must come back in input order. The input list must be at
                                // least as long as the id list, and each product must already hold
                                // its local id.
                                singleId.setLocalId((long) nomProductsInBatch.get(i).getId());
                            }

                            Completable c1 = updateProductIdToNomProduct(singleId.getRemoteId(), singleId.getLocalId().intValue());
                            Completable c2 = updateProductIdToEntries(singleId.getRemoteId(), singleId.getLocalId().intValue());
                            Completable c3 = updateProductIdToLProductField(singleId.getRemoteId(), singleId.getLocalId().intValue());
                            completables.add(c1);
                            completables.add(c2);
                            completables.add(c3);
                        }
                    }
                    // An empty merge, as with source 1 or an empty batch, completes immediately
                    // and emits the routed list unchanged.
                    return Completable.merge(completables).toSingleDefault(ids);
                });
    }


    /**
     * Batch entry insert. For sources 2 and 3, every Ids queues three updates: the entry row, its
     * operation fields and its operation tags, per the helpers called. The same index matching as
     * the product batch applies.
     */
    @Override
    public Single<List<Ids>> insertOrUpdateEntryInBatch(List<DOperationsHistory> nomEntries, DestinationSource destinationSource) {
        Single<List<Long>> localAction = localInventoriesDataSource.insertOrUpdateDOperationsHistory(nomEntries);
        Single<List<String>> remoteAction = remoteInventoriesDataSource.insertOrUpdateEntriesInBatch(nomEntries, destinationSource);

        return createSingleBasedOnDestinationBatch(localAction, remoteAction, destinationSource)
                .flatMap(ids -> {
                    List<Completable> completables = new ArrayList<>();
                    if (destinationSource.getSource() == 2 || destinationSource.getSource() == 3) {
                        for (int i = 0; i < ids.size(); i++) {
                            Ids singleId = ids.get(i);

                            //only for the origin with remoeid generation
                            if (destinationSource.getSource() == 2) {
                                // Source 2 takes the local id from the i-th input entry, which
                                // must already carry it.
                                singleId.setLocalId((long) nomEntries.get(i).getId());
                            }

                            Completable c1 = updateEntryIdToNomEntries(singleId.getRemoteId(), singleId.getLocalId().intValue());
                            Completable c2 = updateEntryIdToLOperationFields(singleId.getRemoteId(), singleId.getLocalId().intValue());
                            Completable c3 = updateEntryIdToLOperationTag(singleId.getRemoteId(), singleId.getLocalId().intValue());
                            completables.add(c1);
                            completables.add(c2);
                            completables.add(c3);
                        }
                    }
                    return Completable.merge(completables).toSingleDefault(ids);
                });
    }


    /**
     * Batch location insert. For sources 2 and 3, every Ids queues two updates,
     * updateLocationIdToNomLocations and updateLocationIdToNomEntries, so 3 locations yield 6
     * merged updates.
     */
    @Override
    public Single<List<Ids>> insertOrUpdateLocationInBatch(List<NomLocations> nomLocationsList, DestinationSource destinationSource) {
        Single<List<Long>> localAction = localInventoriesDataSource.insertOrUpdateLocations(nomLocationsList);
        Single<List<String>> remoteAction = remoteInventoriesDataSource.insertOrUpdateLocationsInBatch(nomLocationsList, destinationSource);

        return createSingleBasedOnDestinationBatch(localAction, remoteAction, destinationSource)
                .flatMap(ids -> {
                    List<Completable> completables = new ArrayList<>();
                    if (destinationSource.getSource() == 2 || destinationSource.getSource() == 3) {
                        for (int i = 0; i < ids.size(); i++) {
                            Ids singleId = ids.get(i);

                            //only for the origin with remoeid generation
                            if (destinationSource.getSource() == 2) {
                                // Local id taken by index from the input locations, as in the
                                // product batch.
                                singleId.setLocalId((long) nomLocationsList.get(i).getId());
                            }

                            Completable c1 = updateLocationIdToNomLocations(singleId.getRemoteId(), singleId.getLocalId().intValue());
                            Completable c2 = updateLocationIdToNomEntries(singleId.getRemoteId(), singleId.getLocalId().intValue());
                            completables.add(c1);
                            completables.add(c2);
                        }
                    }
                    return Completable.merge(completables).toSingleDefault(ids);
                });
    }

    /**
     * Batch insert of LProductField rows. For sources 2 and 3, each Ids queues a single
     * updateLProductFieldIdToLProductField call, which is the same helper the single-item
     * insertOrUpdateLProductField uses.
     */
    @Override
    public Single<List<Ids>> insertOrUpdateLProductFieldInBatch(List<LProductField> lProductFieldList, DestinationSource destinationSource) {
        Single<List<Long>> localAction = localInventoriesDataSource.insertOrUpdateLProductField(lProductFieldList);
        Single<List<String>> remoteAction = remoteInventoriesDataSource.insertOrUpdateLProductFieldInBatch(lProductFieldList, destinationSource);

        return createSingleBasedOnDestinationBatch(localAction, remoteAction, destinationSource)
                .flatMap(ids -> {
                    List<Completable> completables = new ArrayList<>();
                    if (destinationSource.getSource() == 2 || destinationSource.getSource() == 3) {
                        for (int i = 0; i < ids.size(); i++) {
                            Ids singleId = ids.get(i);

                            //only for the origin with remoeid generation
                            if (destinationSource.getSource() == 2) {
                                singleId.setLocalId((long) lProductFieldList.get(i).getId());
                            }

                            Completable c1 = updateLProductFieldIdToLProductField(singleId.getRemoteId(), singleId.getLocalId().intValue());
                            completables.add(c1);
                        }
                    }
                    return Completable.merge(completables).toSingleDefault(ids);
                });
    }

    /**
     * Batch insert of LOperationField rows. For sources 2 and 3, each Ids queues one
     * updateLFieldIdToLOperationFields call, matching the single-item
     * insertOrUpdateLOperationField.
     */
    @Override
    public Single<List<Ids>> insertOrUpdateLOperationFieldInBatch(List<LOperationField> lOperationFieldList, DestinationSource destinationSource) {
        Single<List<Long>> localAction = localInventoriesDataSource.insertOrUpdateLOperationField(lOperationFieldList);
        Single<List<String>> remoteAction = remoteInventoriesDataSource.insertOrUpdateLOperationFieldInBatch(lOperationFieldList, destinationSource);

        return createSingleBasedOnDestinationBatch(localAction, remoteAction, destinationSource)
                .flatMap(ids -> {
                    List<Completable> completables = new ArrayList<>();
                    if (destinationSource.getSource() == 2 || destinationSource.getSource() == 3) {
                        for (int i = 0; i < ids.size(); i++) {
                            Ids singleId = ids.get(i);

                            //only for the origin with remoeid generation
                            if (destinationSource.getSource() == 2) {
                                singleId.setLocalId((long) lOperationFieldList.get(i).getId());
                            }

                            Completable c1 = updateLFieldIdToLOperationFields(singleId.getRemoteId(), singleId.getLocalId().intValue());
                            completables.add(c1);
                        }
                    }
                    return Completable.merge(completables).toSingleDefault(ids);
                });
    }


    /**
     * Single-product form of the batch method. After routing, sources 2 and 3 queue the same three
     * product updates, and the Ids are emitted once they all complete.
     */
    @Override
    public Single<Ids> insertOrUpdateProduct(NomProducts nomProducts, DestinationSource destinationSource) {
        Single<Long> localAction = localInventoriesDataSource.insertOrUpdateProduct(nomProducts);
        Single<String> remoteAction = remoteInventoriesDataSource.insertOrUpdateProduct(nomProducts, destinationSource);

        return createSingleBasedOnDestination(localAction, remoteAction, destinationSource)
                .flatMap(ids -> {

                    //only for the origin with remoeid generation
                    if (destinationSource.getSource() == 2) {
                        ids.setLocalId((long) nomProducts.getId());
                    }

                    List<Completable> completables = new ArrayList<>();
                    if (destinationSource.getSource() == 2 || destinationSource.getSource() == 3) {
                        Completable c1 = updateProductIdToNomProduct(ids.getRemoteId(), ids.getLocalId().intValue());
                        Completable c2 = updateProductIdToEntries(ids.getRemoteId(), ids.getLocalId().intValue());
                        Completable c3 = updateProductIdToLProductField(ids.getRemoteId(), ids.getLocalId().intValue());
                        completables.add(c1);
                        completables.add(c2);
                        completables.add(c3);
                    }
                    return Completable.merge(completables).toSingleDefault(ids);
                });
    }

    @Override
    public Flowable<List<NomCategories>> getAllCategoriesByIdInventoryFlowable(int IdInventory) {
        return localInventoriesDataSource.getAllCategoriesByIdInventoryFlowable(IdInventory);
    }

    @Override
    public Single<List<NomCategories>> getAllCategoriesByIdInventorySingle(int IdInventory) {
        return localInventoriesDataSource.getAllCategoriesByIdInventorySingle(IdInventory);
    }

    /**
     * Routes the category write and then, for sources 2 and 3, runs updateCategoryIdToNomCategory
     * and updateCategoryIdToNomProducts together before emitting the Ids.
     */
    @Override
    public Single<Ids> insertOrUpdateCategory(NomCategories nomCategories, DestinationSource destinationSource) {

        Single<Long> localAction = localInventoriesDataSource.insertOrUpdateCategory(nomCategories);
        Single<String> remoteAction = remoteInventoriesDataSource.insertOrUpdateCategory(nomCategories, destinationSource);
        Log.d(C.T4, "[insertOrUpdateCategory] Thread: " + Thread.currentThread().getName());
        return createSingleBasedOnDestination(localAction, remoteAction, destinationSource)
                .flatMap(ids -> {
                    Log.d(C.T4, "[createSingleBasedOnDestination] Thread: " + Thread.currentThread().getName());
                    //only for the origin with remoteid generation
                    if (destinationSource.getSource() == 2) {
                        ids.setLocalId((long) nomCategories.getId());
                    }

                    List<Completable> completables = new ArrayList<>();
                    if (destinationSource.getSource() == 2 || destinationSource.getSource() == 3) {
                        Completable c1 = updateCategoryIdToNomCategory(ids.getRemoteId(), ids.getLocalId().intValue());
                        Completable c2 = updateCategoryIdToNomProducts(ids.getRemoteId(), ids.getLocalId().intValue());
                        completables.add(c1);
                        completables.add(c2);
                        Log.d(C.T4, "[Completable.merge] Thread: " + Thread.currentThread().getName());
                    }
                    return Completable.merge(completables).toSingleDefault(ids);
                });
    }

    /**
     * Both delete Completables are built here, but createCompletableBasedOnDestination decides
     * which of them gets subscribed. With source 3 and an empty remote inventory id, only the
     * local delete runs.
     */
    @Override
    public Completable deleteCategory(NomCategories nomCategories, DestinationSource destinationSource) {
        return createCompletableBasedOnDestination(localInventoriesDataSource.deleteCategory(nomCategories),
                remoteInventoriesDataSource.deleteCategory(nomCategories, destinationSource),
                destinationSource);
    }

    /**
     * Routed exactly like deleteCategory.
     */
    @Override
    public Completable deleteMu(NomMu nomMu, DestinationSource destinationSource) {
        return createCompletableBasedOnDestination(localInventoriesDataSource.deleteMu(nomMu),
                remoteInventoriesDataSource.deleteMu(nomMu, destinationSource),
                destinationSource);
    }

    @Override
    public Completable deleteProduct(NomProducts nomProducts, DestinationSource destinationSource) {
        return createCompletableBasedOnDestination(localInventoriesDataSource.deleteProduct(nomProducts),
                remoteInventoriesDataSource.deleteProduct(nomProducts, destinationSource),
                destinationSource);
    }

    /**
     * Local only: no DestinationSource is taken, so nothing reaches the remote source.
     */
    @Override
    public Completable deleteAllProductsByInventory(int IdInventory) {
        return localInventoriesDataSource.deleteAllProductsByInventory(IdInventory);
    }

    @Override
    public Single<List<NomProducts>> getProductByInventoryAndFieldValue(int IdInventory, String FieldValue) {
        return localInventoriesDataSource.getProductByInventoryAndFieldValue(IdInventory, FieldValue);
    }

    @Override
    public Single<List<NomProductsExportModel>> getProductListForExport(int IdInventory,
                                                                        FilterOptions filterOptions,
                                                                        SortOptions sortOptions) {
        return localInventoriesDataSource.getProductListForExport(IdInventory, filterOptions, sortOptions);
    }

    @Override
    public Single<List<NomEntriesExportModel>> getEntriesListForExport(int IdInventory,
                                                                       FilterOptions filterOptions,
                                                                       SortOptions sortOptions) {
        return localInventoriesDataSource.getEntriesListForExport(IdInventory, filterOptions, sortOptions);
    }

    @Override
    public Single<FirstLastDateModel> getFirstAndLastEntryDate(int idInventory) {
        return localInventoriesDataSource.getFirstAndLastEntryDate(idInventory);
    }

    @Override
    public Single<List<OneTransactionToDisplay>> getLastTransactions(NomInventories nomInventories) {
        return localInventoriesDataSource.getLastTransactions(nomInventories);
    }

    @Override
    public Flowable<List<NomLocations>> getAllLocationsByIdInventoryFlowable(int IdInventory) {
        return localInventoriesDataSource.getAllLocationsByIdInventoryFlowable(IdInventory);
    }

    @Override
    public Single<List<NomLocations>> getAllLocationsByIdInventorySingle(int IdInventory) {
        return localInventoriesDataSource.getAllLocationsByIdInventorySingle(IdInventory);
    }

    /**
     * Routes the location write and then, for sources 2 and 3, runs the location row update and
     * the entries update keyed by the same local id.
     */
    @Override
    public Single<Ids> insertOrUpdateLocation(NomLocations nomLocations, DestinationSource destinationSource) {

        Single<Long> localAction = localInventoriesDataSource.insertOrUpdateLocation(nomLocations);
        Single<String> remoteAction = remoteInventoriesDataSource.insertOrUpdateLocation(nomLocations, destinationSource);

        return createSingleBasedOnDestination(localAction, remoteAction, destinationSource)
                .flatMap(ids -> {

                    //only for the origin with remoeid generation
                    if (destinationSource.getSource() == 2) {
                        ids.setLocalId((long) nomLocations.getId());
                    }

                    List<Completable> completables = new ArrayList<>();
                    if (destinationSource.getSource() == 2 || destinationSource.getSource() == 3) {
                        Completable c1 = updateLocationIdToNomLocations(ids.getRemoteId(), ids.getLocalId().intValue());
                        Completable c2 = updateLocationIdToNomEntries(ids.getRemoteId(), ids.getLocalId().intValue());
                        completables.add(c1);
                        completables.add(c2);
                    }
                    return Completable.merge(completables).toSingleDefault(ids);
                });
    }

    /**
     * Routed like deleteCategory, including the local-then-remote order for source 3.
     */
    @Override
    public Completable deleteLocation(NomLocations nomLocations, DestinationSource destinationSource) {
        return createCompletableBasedOnDestination(localInventoriesDataSource.deleteLocation(nomLocations),
                remoteInventoriesDataSource.deleteLocation(nomLocations, destinationSource),
                destinationSource);
    }

    /**
     * Local only; the Integer is passed through from the local source unchanged.
     */
    @Override
    public Single<Integer> moveEntriesFromOneLocationToAnother(int fromLocation, int toLocation) {
        return localInventoriesDataSource.moveEntriesFromOneLocationToAnother(fromLocation, toLocation);
    }

    @Override
    public Single<List<NomLocations>> getDefaultLocationByInventory(int IdInventory) {
        return localInventoriesDataSource.getDefaultLocationByInventory(IdInventory);
    }

    @Override
    public Single<List<NomLocations>> getLocationById(int IdLocation) {
        return localInventoriesDataSource.getLocationById(IdLocation);
    }

    @Override
    public Single<List<NomTags>> getAllTagsByIdInventorySingle(int IdInventory) {
        return localInventoriesDataSource.getAllTagsByIdInventorySingle(IdInventory);
    }

    @Override
    public Flowable<List<NomTags>> getAllTagsFlowable(int IdInventory) {
        return localInventoriesDataSource.getAllTagsFlowable(IdInventory);
    }

    @Override
    public Single<List<NomTags>> getAllTagsSingle(int IdInventory) {
        return localInventoriesDataSource.getAllTagsSingle(IdInventory);
    }

    @Override
    public Single<List<NomTags>> getTagById(int IdTag) {
        return localInventoriesDataSource.getTagById(IdTag);
    }

    /**
     * Routes the tag write and then, for sources 2 and 3, runs three updates. updateTagIdToNomTags
     * receives the Long local id unchanged, while the other two receive it narrowed to int.
     */
    @Override
    public Single<Ids> insertOrUpdateTag(NomTags nomTags, DestinationSource destinationSource) {
        Single<Long> localAction = localInventoriesDataSource.insertOrUpdateTag(nomTags);
        Single<String> remoteAction = remoteInventoriesDataSource.insertOrUpdateTag(nomTags, destinationSource);

        return createSingleBasedOnDestination(localAction, remoteAction, destinationSource)
                .flatMap(ids -> {

                    //only for the origin with remoeid generation
                    if (destinationSource.getSource() == 2) {
                        ids.setLocalId((long) nomTags.getId());
                    }

                    List<Completable> completables = new ArrayList<>();
                    if (destinationSource.getSource() == 2 || destinationSource.getSource() == 3) {
                        Completable c1 = updateTagIdToNomTags(ids.getRemoteId(), ids.getLocalId());
                        Completable c2 = updateTagIdToLOperationTag(ids.getRemoteId(), ids.getLocalId().intValue());
                        Completable c3 = updateTagIdToLProductTag(ids.getRemoteId(), ids.getLocalId().intValue());
                        completables.add(c1);
                        completables.add(c2);
                        completables.add(c3);
                    }
                    return Completable.merge(completables).toSingleDefault(ids);
                });
    }

    /**
     * Routed like deleteCategory. The link-table deletes by tag id further below are separate,
     * local-only calls.
     */
    @Override
    public Completable deleteTag(NomTags nomTags, DestinationSource destinationSource) {
        return createCompletableBasedOnDestination(localInventoriesDataSource.deleteTag(nomTags),
                remoteInventoriesDataSource.deleteTag(nomTags, destinationSource),
                destinationSource);
    }

    @Override
    public Single<List<LOperationTag>> getAllLOperationTagByIdInventorySingle(int IdInventory) {
        return localInventoriesDataSource.getAllLOperationTagByIdInventorySingle(IdInventory);
    }

    /**
     * Routes the operation-tag link and, for sources 2 and 3, runs one updateLOperationTagId call.
     * mergeEntries relies on this method for each tag of a merged entry.
     */
    @Override
    public Single<Ids> insertOrUpdateLOperationTag(LOperationTag lOperationTag, DestinationSource destinationSource) {
        Single<Long> localAction = localInventoriesDataSource.insertOrUpdateLOperationTag(lOperationTag);
        Single<String> remoteAction = remoteInventoriesDataSource.insertOrUpdateLOperationTag(lOperationTag, destinationSource);

        return createSingleBasedOnDestination(localAction, remoteAction, destinationSource).flatMap(ids -> {

            if (destinationSource.getSource() == 2) {
                ids.setLocalId((long) lOperationTag.getId());
            }

            List<Completable> completables = new ArrayList<>();
            if (destinationSource.getSource() == 2 || destinationSource.getSource() == 3) {
                Completable c1 = updateLOperationTagId(ids.getRemoteId(), ids.getLocalId().intValue());
                completables.add(c1);
            }
            return Completable.merge(completables).toSingleDefault(ids);
        });
    }

    @Override
    public Completable deleteLOperationTag(LOperationTag lOperationTag, DestinationSource destinationSource) {
        return createCompletableBasedOnDestination(localInventoriesDataSource.deleteLOperationTag(lOperationTag),
                remoteInventoriesDataSource.deleteLOperationTag(lOperationTag, destinationSource),
                destinationSource);
    }

    /**
     * Local only, with no destination routing.
     */
    @Override
    public Completable deleteLOperationTagByIdTag(int IdTag) {
        return localInventoriesDataSource.deleteLOperationTagByIdTag(IdTag);
    }

    /**
     * Returns the routed Ids as built by createSingleBasedOnDestination. No local id is filled in
     * for source 2 and no follow-up update runs, so with source 2 the result holds only what the
     * remote action returned.
     */
    @Override
    public Single<Ids> insertOrUpdateLProductTag(LProductTag lProductTag, DestinationSource destinationSource) {
        Single<Long> localAction = localInventoriesDataSource.insertOrUpdateLProductTag(lProductTag);
        Single<String> remoteAction = remoteInventoriesDataSource.insertOrUpdateLProductTag(lProductTag, destinationSource);

        return createSingleBasedOnDestination(localAction, remoteAction, destinationSource);
    }

    /**
     * This delete and the two after it are local only; none takes a DestinationSource.
     */
    @Override
    public Completable deleteLProductTagByTag(int IdTag) {
        return localInventoriesDataSource.deleteLProductTagByTag(IdTag);
    }

    @Override
    public Completable deleteLProductTagsByIdProduct(int IdProduct) {
        return localInventoriesDataSource.deleteLProductTagsByIdProduct(IdProduct);
    }

    @Override
    public Completable deleteLProductTag(int IdProduct, int IdTag) {
        return localInventoriesDataSource.deleteLProductTag(IdProduct, IdTag);
    }

    @Override
    public Flowable<List<NomFields>> getAllProductFieldsByIdInventoryFlowable(int IdInventory) {
        return localInventoriesDataSource.getAllProductFieldsByIdInventoryFlowable(IdInventory);
    }

    @Override
    public Single<List<NomFields>> getAllProductFieldsByIdInventorySingle(int IdInventory) {
        return localInventoriesDataSource.getAllProductFieldsByIdInventorySingle(IdInventory);
    }

    @Override
    public Single<List<NomFields>> getProductFieldById(int IdField) {
        return localInventoriesDataSource.getProductFieldById(IdField);
    }

    @Override
    public Flowable<List<NomOperationFields>> getAllEntryFieldsByIdInventoryFlowable(int IdInventory) {
        return localInventoriesDataSource.getAllEntryFieldsByIdInventoryFlowable(IdInventory);
    }

    @Override
    public Single<List<NomOperationFields>> getAllEntryFieldsByIdInventorySingle(int IdInventory) {
        return localInventoriesDataSource.getAllEntryFieldsByIdInventorySingle(IdInventory);
    }

    /**
     * Routes the product field definition and, for sources 2 and 3, runs updateFieldIdToNomFields
     * and updateFieldIdToLProductField together before emitting the Ids.
     */
    @Override
    public Single<Ids> insertOrUpdateProductField(NomFields nomFields, DestinationSource destinationSource) {
        Single<Long> localAction = localInventoriesDataSource.insertOrUpdateProductField(nomFields);
        Single<String> remoteAction = remoteInventoriesDataSource.insertOrUpdateProductField(nomFields, destinationSource);

        return createSingleBasedOnDestination(localAction, remoteAction, destinationSource)
                .flatMap(ids -> {

                    //only for the origin with remoeid generation
                    if (destinationSource.getSource() == 2) {
                        ids.setLocalId((long) nomFields.getId());
                    }

                    List<Completable> completables = new ArrayList<>();
                    if (destinationSource.getSource() == 2 || destinationSource.getSource() == 3) {
                        Completable c1 = updateFieldIdToNomFields(ids.getRemoteId(), ids.getLocalId().intValue());
                        Completable c2 = updateFieldIdToLProductField(ids.getRemoteId(), ids.getLocalId().intValue());
                        completables.add(c1);
                        completables.add(c2);
                    }
                    return Completable.merge(completables).toSingleDefault(ids);
                });
    }

    /**
     * Entry-field counterpart of insertOrUpdateProductField. For sources 2 and 3 it runs
     * updateFieldIdToNomEntryFields and updateFieldIdToLOperationField.
     */
    @Override
    public Single<Ids> insertOrUpdateEntryField(NomOperationFields nomOperationFields, DestinationSource destinationSource) {
        Single<Long> localAction = localInventoriesDataSource.insertOrUpdateEntryField(nomOperationFields);
        Single<String> remoteAction = remoteInventoriesDataSource.insertOrUpdateEntryField(nomOperationFields, destinationSource);

        return createSingleBasedOnDestination(localAction, remoteAction, destinationSource)
                .flatMap(ids -> {

                    //only for the origin with remoeid generation
                    if (destinationSource.getSource() == 2) {
                        ids.setLocalId((long) nomOperationFields.getId());
                    }

                    List<Completable> completables = new ArrayList<>();
                    if (destinationSource.getSource() == 2 || destinationSource.getSource() == 3) {
                        Completable c1 = updateFieldIdToNomEntryFields(ids.getRemoteId(), ids.getLocalId().intValue());
                        Completable c2 = updateFieldIdToLOperationField(ids.getRemoteId(), ids.getLocalId().intValue());
                        completables.add(c1);
                        completables.add(c2);
                    }
                    return Completable.merge(completables).toSingleDefault(ids);
                });
    }

    /**
     * Routed like deleteCategory.
     */
    @Override
    public Completable deleteProductField(NomFields nomProductFields, DestinationSource destinationSource) {
        return createCompletableBasedOnDestination(localInventoriesDataSource.deleteProductField(nomProductFields),
                remoteInventoriesDataSource.deleteProductField(nomProductFields, destinationSource),
                destinationSource);
    }

    /**
     * Local only, with no destination routing.
     */
    @Override
    public Completable deleteAllProductFieldsByInventory(int IdInventory) {
        return localInventoriesDataSource.deleteAllProductFieldsByInventory(IdInventory);
    }

    @Override
    public Completable deleteEntryField(NomOperationFields nomEntryFields, DestinationSource destinationSource) {
        return createCompletableBasedOnDestination(localInventoriesDataSource.deleteEntryField(nomEntryFields),
                remoteInventoriesDataSource.deleteEntryField(nomEntryFields, destinationSource),
                destinationSource);
    }

    @Override
    public Single<List<LProductField>> getAllLProductFieldByIdInventorySingle(int IdInventory) {
        return localInventoriesDataSource.getAllLProductFieldByIdInventorySingle(IdInventory);
    }

    @Override
    public Single<List<NomOperationFields>> getPriceFieldByInventory(int IdInventory) {
        return localInventoriesDataSource.getPriceFieldByInventory(IdInventory);
    }

    /**
     * Single-row form of insertOrUpdateLProductFieldInBatch, with the same one follow-up update
     * for sources 2 and 3.
     */
    @Override
    public Single<Ids> insertOrUpdateLProductField(LProductField lProductField, DestinationSource destinationSource) {
        Single<Long> localAction = localInventoriesDataSource.insertOrUpdateLProductField(lProductField);
        Single<String> remoteAction = remoteInventoriesDataSource.insertOrUpdateLProductField(lProductField, destinationSource);

        return createSingleBasedOnDestination(localAction, remoteAction, destinationSource)
                .flatMap(ids -> {
                    //only for the origin with remoeid generation
                    if (destinationSource.getSource() == 2) {
                        ids.setLocalId((long) lProductField.getId());
                    }

                    List<Completable> completables = new ArrayList<>();
                    if (destinationSource.getSource() == 2 || destinationSource.getSource() == 3) {
                        Completable c1 = updateLProductFieldIdToLProductField(ids.getRemoteId(), ids.getLocalId().intValue());
                        completables.add(c1);
                    }
                    return Completable.merge(completables).toSingleDefault(ids);
                });
    }

    @Override
    public Completable deleteLProductField(LProductField lProductField, DestinationSource destinationSource) {
        return createCompletableBasedOnDestination(localInventoriesDataSource.deleteLProductField(lProductField),
                remoteInventoriesDataSource.deleteLProductField(lProductField, destinationSource),
                destinationSource);
    }

    @Override
    public Single<List<LProductField>> getLProductField(int IdProduct, int IdField) {
        return localInventoriesDataSource.getLProductField(IdProduct, IdField);
    }

    @Override
    public Single<List<LOperationField>> getAllLOperationFieldByIdInventorySingle(int IdInventory) {
        return localInventoriesDataSource.getAllLOperationFieldByIdInventorySingle(IdInventory);
    }

    /**
     * Single-row form of insertOrUpdateLOperationFieldInBatch. mergeEntries calls it once for each
     * field of a merged entry.
     */
    @Override
    public Single<Ids> insertOrUpdateLOperationField(LOperationField lOperationField, DestinationSource destinationSource) {
        Single<Long> localAction = localInventoriesDataSource.insertOrUpdateLOperationField(lOperationField);
        Single<String> remoteAction = remoteInventoriesDataSource.insertOrUpdateLOperationField(lOperationField, destinationSource);

        return createSingleBasedOnDestination(localAction, remoteAction, destinationSource)
                .flatMap(ids -> {

                    //only for the origin with remoeid generation
                    if (destinationSource.getSource() == 2) {
                        ids.setLocalId((long) lOperationField.getId());
                    }

                    List<Completable> completables = new ArrayList<>();
                    if (destinationSource.getSource() == 2 || destinationSource.getSource() == 3) {
                        Completable c1 = updateLFieldIdToLOperationFields(ids.getRemoteId(), ids.getLocalId().intValue());
                        completables.add(c1);
                    }
                    return Completable.merge(completables).toSingleDefault(ids);
                });
    }

    @Override
    public Completable deleteLOperationField(LOperationField lOperationField, DestinationSource destinationSource) {
        return createCompletableBasedOnDestination(localInventoriesDataSource.deleteLOperationField(lOperationField),
                remoteInventoriesDataSource.deleteLOperationField(lOperationField, destinationSource),
                destinationSource);
    }

    @Override
    public Single<List<LOperationField>> getLOperationField(int IdEntry, int IdField) {
        return localInventoriesDataSource.getLOperationField(IdEntry, IdField);
    }

    @Override
    public Single<List<NomProducts>> getProductById(int IdProduct) {
        return localInventoriesDataSource.getProductById(IdProduct);
    }

    @Override
    public Single<List<LProductField>> getIsAvailableLProductField(int IdProduct) {
        return localInventoriesDataSource.getIsAvailableLProductField(IdProduct);
    }

    @Override
    public Single<List<NomFields>> getIsAvailableNomFields(int IdInventory) {
        return localInventoriesDataSource.getIsAvailableNomFields(IdInventory);
    }

    @Override
    public Single<List<NomFields>> getMinStockFieldsByInventory(int IdInventory) {
        return localInventoriesDataSource.getMinStockFieldsByInventory(IdInventory);
    }

    @Override
    public Flowable<NomProductsWithFieldsAndTags> getProductWithFieldValuesByIdProductFlowable(int IdProduct) {
        return localInventoriesDataSource.getProductWithFieldValuesByIdProductFlowable(IdProduct);
    }

    @Override
    public Single<List<NomProductsWithFields>> getAllProductWithFieldValuesByIdInventory(int IdInventory) {
        return localInventoriesDataSource.getAllProductWithFieldValuesByIdInventory(IdInventory);
    }

    @Override
    public Flowable<List<DOperationsHistoryWithTagsAndFields>> getAllWithTagsAndFieldsByIdProductFlowable(int IdProduct) {
        return localInventoriesDataSource.getAllWithTagsAndFieldsByIdProductFlowable(IdProduct);
    }

    @Override
    public Single<List<DOperationsHistory>> getAllEntriesByIdInventorySingle(int IdInventory) {
        return localInventoriesDataSource.getAllEntriesByIdInventorySingle(IdInventory);
    }

    @Override
    public Single<List<DOperationsHistory>> getAllEntriesByIdLocationSingle(int IdLocation) {
        return localInventoriesDataSource.getAllEntriesByIdLocationSingle(IdLocation);
    }

    @Override
    public Completable deleteAllEntriesByInventory(int IdInventory) {
        return localInventoriesDataSource.deleteAllEntriesByIdInventory(IdInventory);
    }

    @Override
    public Single<List<NomMu>> getAllMuSingle(int IdInventory) {
        return localInventoriesDataSource.getAllMuSingle(IdInventory);
    }

    @Override
    public Flowable<List<NomMu>> getAllMuFlowable(int IdInventory) {
        return localInventoriesDataSource.getAllMuFlowable(IdInventory);
    }

    /**
     * Routes the unit write and then, for sources 2 and 3, runs three updates: one on the unit
     * itself and two on products, through updateMuIdToNomProducts and updateAltMuIdToNomProducts.
     */
    @Override
    public Single<Ids> insertOrUpdateMu(NomMu nomMu, DestinationSource destinationSource) {
        Single<Long> localAction = localInventoriesDataSource.insertOrUpdateMu(nomMu);
        Single<String> remoteAction = remoteInventoriesDataSource.insertOrUpdateMu(nomMu, destinationSource);

        return createSingleBasedOnDestination(localAction, remoteAction, destinationSource)
                .flatMap(ids -> {

                    //only for the origin with remoeid generation
                    if (destinationSource.getSource() == 2) {
                        ids.setLocalId((long) nomMu.getId());
                    }

                    List<Completable> completables = new ArrayList<>();
                    if (destinationSource.getSource() == 2 || destinationSource.getSource() == 3) {
                        Completable c1 = updateMuIdToNomMu(ids.getRemoteId(), ids.getLocalId().intValue());
                        Completable c2 = updateMuIdToNomProducts(ids.getRemoteId(), ids.getLocalId().intValue());
                        Completable c3 = updateAltMuIdToNomProducts(ids.getRemoteId(), ids.getLocalId().intValue());
                        completables.add(c1);
                        completables.add(c2);
                        completables.add(c3);
                    }
                    return Completable.merge(completables).toSingleDefault(ids);
                });
    }

    /**
     * Routes the entry write and then, for sources 2 and 3, runs the entry, operation-field and
     * operation-tag updates. mergeEntries uses the returned Ids to link the new entry's tags and
     * fields.
     */
    @Override
    public Single<Ids> insertOrUpdateEntry(DOperationsHistory nomEntry, DestinationSource destinationSource) {
        Single<Long> localAction = localInventoriesDataSource.insertOrUpdateEntry(nomEntry);
        Single<String> remoteAction = remoteInventoriesDataSource.insertOrUpdateEntry(nomEntry, destinationSource);

        return createSingleBasedOnDestination(localAction, remoteAction, destinationSource)
                .flatMap(ids -> {

                    //only for the origin with remoeid generation
                    if (destinationSource.getSource() == 2) {
                        ids.setLocalId((long) nomEntry.getId());
                    }

                    List<Completable> completables = new ArrayList<>();
                    if (destinationSource.getSource() == 2 || destinationSource.getSource() == 3) {
                        Completable c1 = updateEntryIdToNomEntries(ids.getRemoteId(), ids.getLocalId().intValue());
                        Completable c2 = updateEntryIdToLOperationFields(ids.getRemoteId(), ids.getLocalId().intValue());
                        Completable c3 = updateEntryIdToLOperationTag(ids.getRemoteId(), ids.getLocalId().intValue());
                        completables.add(c1);
                        completables.add(c2);
                        completables.add(c3);
                    }
                    return Completable.merge(completables).toSingleDefault(ids);
                });
    }

    /**
     * Local only; this method and the next pass both ids straight to the local source.
     */
    @Override
    public Completable insertEngieFieldsForNewInventory(int idInventory, int inventoryType) {
        return localInventoriesDataSource.insertEngieFieldsForNewInventory(idInventory, inventoryType);
    }

    @Override
    public Completable insertCCUFieldsForNewInventory(int idInventory, int inventoryType) {
        return localInventoriesDataSource.insertCCUFieldsForNewInventory(idInventory, inventoryType);
    }

    /**
     * Routed like deleteCategory. mergeEntries calls it with source 3, so the remote delete runs
     * only when the remote inventory id is non-empty.
     */
    @Override
    public Completable deleteEntry(DOperationsHistory dOperationsHistory, DestinationSource destinationSource) {
        return createCompletableBasedOnDestination(localInventoriesDataSource.deleteEntry(dOperationsHistory),
                remoteInventoriesDataSource.deleteEntry(dOperationsHistory, destinationSource),
                destinationSource);
    }

    /**
     * Collapses grouped entries of one inventory. The compressed query supplies one summary per
     * group to create, and the decompressed query supplies the individual entries to delete; both
     * are zipped so work starts only once both lists have loaded. All deletes run first, then one
     * new entry per group is inserted with its tags and fields, each write routed with source 3.
     * Deletes reach the remote source only when IdInventoryFb is non-empty, while inserts through
     * createSingleBasedOnDestination run the remote action for source 3 in every case.
     */
    @Override
    public Single<MergeEntriesResponse> mergeEntries(BaseActivity activity, int idInventory, String IdInventoryFb) {
        //execute at the same time, and use results when both have finished
        return Single.zip(localInventoriesDataSource.getEntriesToMergeCompressed(idInventory), localInventoriesDataSource.getEntriesToMergeDecompressed(idInventory), Pair::new).doOnSubscribe(disposable -> {
            //the whole merge runs inside one Room transaction
            activity.app.getRoomDb().beginTransaction();
        }).flatMap(pair -> {

            //Delete entries

            Observable<Ids> deleteEntryObservable = Observable.fromIterable(pair.second)
                    .flatMapSingle(entryToDelete -> {
                        // Status 0 is set on the entry object before it is handed to deleteEntry,
                        // so both the local and the remote delete receive it with that status.
                        entryToDelete.setStatus(0);
                        // Each delete is mapped to Ids(0L, "") only so that the deletes share the
                        // Observable<Ids> shape and can be gathered with toList. The list is not
                        // read afterwards.
                        return deleteEntry(entryToDelete, new DestinationSource(3, IdInventoryFb, true))
                                .toSingleDefault(new Ids(0L, ""));
                    });

            // Only assembled here. It runs when the final flatMap subscribes to it.
            Single<List<Ids>> deleteEntriesSingle = deleteEntryObservable.toList();


            //Create entries

            //merged entries created one right after the other would get the same added date,
            //so each one is moved 1 second further
            AtomicInteger created = new AtomicInteger();
            // One Calendar starts from the time this flatMap runs and is shared by all groups, so
            // the offsets add up. Example: with a start of 10:00:00, three groups get 10:00:01,
            // 10:00:02 and 10:00:03, in list order.
            Calendar c = Calendar.getInstance();
            Observable<Ids> insertEntryObservable = Observable.fromIterable(pair.first)
                    .flatMapSingle(mergedEntries -> {

                        created.getAndIncrement();
                        c.add(Calendar.SECOND, 1);      //needed when entries have the same exact timestamp
                        // Added and modified both take this shifted time. The addedLocally value
                        // below is set separately from Functions.getDateTime.
                        String newDate = DateFormatter.sdfDateTime.format(c.getTime());
                        DOperationsHistory e = new DOperationsHistory();
                        e.setFactor(1);
                        e.setAdded(newDate);
                        e.setModified(newDate);
                        e.setAddedLocally(Functions.getDateTime());
                        // The new entry copies the local and remote location and product ids from
                        // its group, so it lands on the same product and location as the entries
                        // being deleted.
                        e.setIdLocation(mergedEntries.getIdLocation());
                        e.setIdLocationFb(mergedEntries.getIdLocationFb());
                        e.setIdProduct(mergedEntries.getIdProduct());
                        e.setIdProductFb(mergedEntries.getIdProductFb());
                        e.setStatus(1);
                        // lastUser records the size of the merge through the merged_from string
                        // resource, formatted with the group's entry count.
                        e.setLastUser(activity.getString(R.string.merged_from, mergedEntries.getNumOfEntries()));
                        e.setTotal(mergedEntries.getTotalGroup());
                        activity.app.userConfigSP.getSelectedNumberFormat();
                        // The operation text holds the absolute total without digit grouping, and
                        // the sign moves into operationType. Example: a total of -5.5 stores the
                        // formatted 5.5 with type 2, a total of 3 gets type 1, and a total of
                        // exactly 0 also gets type 1.
                        String operation = NumberFormatter.formatDoubleNoGrouping(Math.abs(mergedEntries.getTotalGroup()));
                        e.setOperation(operation);
                        if (mergedEntries.getTotalGroup() < 0) {
                            e.setOperationType(2);
                        } else {
                            e.setOperationType(1);
                        }

                        // The entry is inserted first because the tags and fields below need both
                        // the local and the remote id of the new row.
                        return insertOrUpdateEntry(e, new DestinationSource(3, IdInventoryFb, true))
                                .flatMap(ids -> {
                                    Observable<Ids> tagsObservable = Observable.fromIterable(mergedEntries.getTags()).flatMapSingle(tag -> {
                                        // Each tag of the group becomes an LOperationTag pointing
                                        // at the new entry by its int-narrowed local id and its
                                        // remote id, plus the tag's local and remote ids.
                                        LOperationTag lOperationTag = new LOperationTag(ids.getLocalId().intValue(), ids.getRemoteId(), tag.getIdTag(), tag.getIdTagFb());
                                        return insertOrUpdateLOperationTag(lOperationTag, new DestinationSource(3, IdInventoryFb, true));
                                    });

                                    Observable<Ids> fieldsObservable = Observable.fromIterable(mergedEntries.getFields()).flatMapSingle(field -> {
                                        // Each field of the group becomes an LOperationField on
                                        // the new entry that keeps the group's field value.
                                        LOperationField lOperationField = new LOperationField(ids.getLocalId().intValue(), ids.getRemoteId(), field.getIdField(), field.getIdFieldFb(), field.getValue());

                                        //DEBUG CODE, THIS DOES NOT DO ANYTHING
                                        Log.d(C.T3, "getOperation: " + e.getOperation());
                                        Log.d(C.T3, "getAdded: " + e.getAdded());
                                        Log.d(C.T3, "getValue: " + lOperationField.getValue());
                                        Log.d(C.T3, "getNumOfEntries: " + mergedEntries.getNumOfEntries());
                                        Log.d(C.T3, "getIdProduct: " + mergedEntries.getIdProduct());
                                        if (lOperationField.getValue().equals("marito") && mergedEntries.getIdProduct() == 378) {
                                            Log.d(C.T3, "getAdded: " + e.getAdded());
                                        }

                                        return insertOrUpdateLOperationField(lOperationField, new DestinationSource(3, IdInventoryFb, true));
                                    });


                                    // toList emits an empty list when a group has no tags or no
                                    // fields, so the zip below still fires.
                                    Single<List<Ids>> tagsSingle = tagsObservable.toList();
                                    Single<List<Ids>> fieldsSingle = fieldsObservable.toList();
                                    // zip waits for every tag and field insert of this entry. Its
                                    // combined value is ignored and replaced by the entry's own
                                    // Ids.
                                    return Single.zip(tagsSingle, fieldsSingle, (tagIdsList, fieldIdsList) -> true).map(aBoolean -> ids);
                                });

                    });

            // Only assembled here. It is subscribed after the deletes finish.
            Single<List<Ids>> insertEntriesSingle = insertEntryObservable.toList();

            // flatMap subscribes to the inserts only after every delete has completed, so no new
            // entry is written while old ones remain, and a failed delete skips all inserts and
            // goes to doOnError. The response is built from the size of the delete list and then
            // the size of the create list, taken from the loaded inputs rather than from the Ids
            // lists.
            return deleteEntriesSingle.flatMap((Function<List<Ids>, SingleSource<List<Ids>>>) deletedList ->
                    insertEntriesSingle).map(finaList ->
                    new MergeEntriesResponse(pair.second.size(), pair.first.size()));
        }).doOnError(throwable -> {
            //we set the transaction NOT successful, meaning it will rollback
            activity.app.getRoomDb().endTransaction();
            Log.e(C.T3, "EROOR OCCURED WHILE MERGING. Ending transaction without setting it to successful");
        }).doOnSuccess(merge_entries_response -> {
            //we set the transaction successful, meaning it will commit queries that were created
            activity.app.getRoomDb().setTransactionSuccessful();
            // Ending after setTransactionSuccessful commits the transaction. In the error path
            // endTransaction runs without that mark, so each terminal path closes the transaction
            // exactly once.
            activity.app.getRoomDb().endTransaction();
        });
    }


    /**
     * Each private helper from here on forwards its remote id and local id unchanged to the
     * local-source method of the same name. They are the follow-up steps that the insert methods
     * queue for sources 2 and 3, and all of them take the local id as an int except
     * updateTagIdToNomTags.
     */
    private Completable updateIdInventoryToNomFields(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateIdInventoryToNomFields(IdRemote, IdLocal);
    }

    private Completable updateIdInventoryToNomProducts(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateIdInventoryToNomProducts(IdRemote, IdLocal);
    }

    private Completable updateIdInventoryToNomCategories(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateIdInventoryToNomCategories(IdRemote, IdLocal);
    }

    private Completable updateIdInventoryToNomMus(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateIdInventoryToNomMus(IdRemote, IdLocal);
    }

    private Completable updateIdInventoryToNomTags(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateIdInventoryToNomTags(IdRemote, IdLocal);
    }

    private Completable updateIdInventoryToNomLocations(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateIdInventoryToNomLocations(IdRemote, IdLocal);
    }

    private Completable updateIdInventoryToNomOperationFields(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateIdInventoryToNomOperationFields(IdRemote, IdLocal);
    }

    /**
     * The three unit helpers run together from insertOrUpdateMu.
     */
    private Completable updateMuIdToNomMu(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateMuIdToNomMu(IdRemote, IdLocal);
    }

    private Completable updateMuIdToNomProducts(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateMuIdToNomProducts(IdRemote, IdLocal);
    }

    private Completable updateAltMuIdToNomProducts(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateAltMuIdToNomProducts(IdRemote, IdLocal);
    }

    private Completable updateCategoryIdToNomCategory(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateCategoryIdToNomCategory(IdRemote, IdLocal);
    }

    private Completable updateCategoryIdToNomProducts(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateCategoryIdToNomProducts(IdRemote, IdLocal);
    }

    /**
     * The three product helpers are queued both by insertOrUpdateProduct and, once per returned
     * Ids, by insertOrUpdateProductsInBatch.
     */
    private Completable updateProductIdToNomProduct(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateProductIdToNomProduct(IdRemote, IdLocal);
    }

    private Completable updateProductIdToEntries(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateProductIdToEntries(IdRemote, IdLocal);
    }

    private Completable updateProductIdToLProductField(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateProductIdToLProductField(IdRemote, IdLocal);
    }

    /**
     * Shared by insertOrUpdateLocation and insertOrUpdateLocationInBatch.
     */
    private Completable updateLocationIdToNomLocations(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateLocationIdToNomLocations(IdRemote, IdLocal);
    }

    private Completable updateLocationIdToNomEntries(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateLocationIdToNomEntries(IdRemote, IdLocal);
    }

    private Completable updateFieldIdToNomFields(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateFieldIdToNomFields(IdRemote, IdLocal);
    }

    private Completable updateFieldIdToLProductField(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateFieldIdToLProductField(IdRemote, IdLocal);
    }

    /**
     * Takes the local id as a Long, so insertOrUpdateTag passes it without narrowing.
     */
    private Completable updateTagIdToNomTags(String IdRemote, Long IdLocal) {
        return localInventoriesDataSource.updateTagIdToNomTags(IdRemote, IdLocal);
    }

    private Completable updateTagIdToLOperationTag(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateTagIdToLOperationTag(IdRemote, IdLocal);
    }

    private Completable updateTagIdToLProductTag(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateTagIdToLProductTag(IdRemote, IdLocal);
    }

    private Completable updateLOperationTagId(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateLOperationTagId(IdRemote, IdLocal);
    }

    private Completable updateFieldIdToNomEntryFields(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateFieldIdToNomEntryFields(IdRemote, IdLocal);
    }

    private Completable updateFieldIdToLOperationField(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateFieldIdToLOperationField(IdRemote, IdLocal);
    }

    /**
     * Called from both the single-row and batch LProductField inserts.
     */
    private Completable updateLProductFieldIdToLProductField(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateLProductFieldIdToLProductField(IdRemote, IdLocal);
    }

    /**
     * Called from both the single-row and batch LOperationField inserts, and therefore from
     * mergeEntries for every merged field.
     */
    private Completable updateLFieldIdToLOperationFields(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateLFieldIdToLOperationFields(IdRemote, IdLocal);
    }

    /**
     * The three entry helpers are queued by insertOrUpdateEntry and insertOrUpdateEntryInBatch,
     * and so run once for each entry that mergeEntries creates.
     */
    private Completable updateEntryIdToNomEntries(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateEntryIdToNomEntries(IdRemote, IdLocal);
    }

    private Completable updateEntryIdToLOperationFields(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateEntryIdToLOperationFields(IdRemote, IdLocal);
    }

    private Completable updateEntryIdToLOperationTag(String IdRemote, int IdLocal) {
        return localInventoriesDataSource.updateEntryIdToLOperationTag(IdRemote, IdLocal);
    }


}
