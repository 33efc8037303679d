/*
 * Replaces an inventory's remote copy with its local data: the remote inventory and its actions
 * are deleted, then each local table for that inventory is read through GeneralRepository and
 * written back under the remote inventory id. pushFullInventoryToFirebase builds one Completable
 * per step and chains them into five batches. Steps inside a batch run together, and each batch
 * starts only after the previous one completes. Every upload helper has the same shape: it reads a
 * list as a Single, turns it into an Observable, writes each item or chunk, then waits for all the
 * writes and drops their results. The remote id given to the constructor is shared by every step.
 */
package ro.telnera.inventory.utils.FirebaseDbHelpers;

import android.util.Log;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.exceptions.ExceptionResourceNotFound;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.Functions;

/**
 * Holds no per-call state beyond its two constructor values, so one instance can build several
 * upload chains for its single remote inventory id.
 */
public class FirebaseDbUploader {
    /**
     * The stage an EventUploadInventoryProgress reports. No upload step posts progress yet, so no
     * stage is named.
     */
    public enum UploadStage {
    }

    /**
     * Serves every local read and remote write here, including the remote data source that
     * performs the two deletes.
     */
    private GeneralRepository mGeneralRepository;
    /**
     * Remote inventory id: both deletes use it, it is set on the inventory, measure units,
     * categories and tags, and it is passed to every DestinationSource.
     */
    private String mIdNomInventoryFb;

    public FirebaseDbUploader(GeneralRepository generalRepository, String idNomInventoryFb) {
        mIdNomInventoryFb = idNomInventoryFb;
        mGeneralRepository = generalRepository;
    }

    /**
     * All step Completables are built up front, and the batch chain below decides when each one is
     * subscribed. Completable.merge subscribes to every step in its list at once and completes
     * when all of them have. On the first error it disposes the rest, and andThen never subscribes
     * the later batches. The returned Completable completes after the fifth batch, or fails with
     * the first error from any step.
     */
    public Completable pushFullInventoryToFirebase(int idNomInventory) {
        Log.d(C.T4, "[pushFullInventoryToFirebase] Thread: " + Thread.currentThread().getName());

        //Observables that will be used
        Completable deleteInventoryFirebaseCompletable =
                mGeneralRepository.getRemoteDataSource().deleteInventory(mIdNomInventoryFb);
        Completable deleteActionsByInventoryFirebaseCompletable =
                mGeneralRepository.getRemoteDataSource().deleteActionsByInventory(mIdNomInventoryFb);
        // Only completion matters to the chain, so the Ids emitted by the inventory upload are
        // discarded.
        Completable uploadNomInventoryFirebaseCompletable =
                uploadNomInventorySingle(idNomInventory).ignoreElement();
        Completable uploadNomMuCompletable = uploadNomMuCompletable(idNomInventory);

        Completable uploadNomCategoriesCompletable = uploadNomCategoriesCompletable(idNomInventory);
        Completable uploadNomProductsCompletable = uploadNomProductsCompletable(idNomInventory);
        Completable uploadNomLocationsCompletable = uploadNomLocationsCompletable(idNomInventory);

        Completable uploadNomProductFieldFirebaseCompletable =
                uploadNomProductFieldsCompletable(idNomInventory);
        Completable uploadNomEntryFieldFirebaseCompletable =
                uploadNomOperationFieldsCompletable(idNomInventory);
        Completable uploadNomTagsFirebaseCompletable = uploadNomTagsCompletable(idNomInventory);
        Completable uploadNomEntriesFirebaseCompletable =
                uploadNomEntriesCompletable(idNomInventory);

        Completable uploadLOperationTagFirebaseCompletable =
                uploadLOperationTagCompletable(idNomInventory);
        Completable uploadLProductFieldFirebaseCompletable =
                uploadLProductFieldCompletable(idNomInventory);
        Completable uploadLOperationFieldFirebaseCompletable =
                uploadLOperationFieldCompletable(idNomInventory);

        //Compose Observables
        List<Completable> firstBatchCompletableList = new ArrayList<>();
        // No upload starts until both remote deletes have completed.
        firstBatchCompletableList.add(deleteInventoryFirebaseCompletable);
        firstBatchCompletableList.add(deleteActionsByInventoryFirebaseCompletable);

        List<Completable> secondBatchCompletableList = new ArrayList<>();
        // The inventory record, measure units and categories go up together in the second batch,
        // ahead of everything that follows.
        secondBatchCompletableList.add(uploadNomInventoryFirebaseCompletable);
        secondBatchCompletableList.add(uploadNomMuCompletable);
        secondBatchCompletableList.add(uploadNomCategoriesCompletable);

        List<Completable> thirdBatchCompletableList = new ArrayList<>();
        thirdBatchCompletableList.add(uploadNomProductsCompletable);
        thirdBatchCompletableList.add(uploadNomLocationsCompletable);
        thirdBatchCompletableList.add(uploadNomProductFieldFirebaseCompletable);
        thirdBatchCompletableList.add(uploadNomEntryFieldFirebaseCompletable);
        thirdBatchCompletableList.add(uploadNomTagsFirebaseCompletable);

        // Entries and product-field links start only after products, locations, both field lists
        // and tags have all completed.
        List<Completable> fourthBatchCompletableList = new ArrayList<>();
        fourthBatchCompletableList.add(uploadNomEntriesFirebaseCompletable);
        fourthBatchCompletableList.add(uploadLProductFieldFirebaseCompletable);

        // Operation-tag and operation-field links form the last batch, so they wait for the
        // entries uploaded in the fourth batch.
        List<Completable> fifthBatchCompletableList = new ArrayList<>();
        fifthBatchCompletableList.add(uploadLOperationTagFirebaseCompletable);
        fifthBatchCompletableList.add(uploadLOperationFieldFirebaseCompletable);

        //Batch upload
        return Completable.merge(firstBatchCompletableList)
                .doOnComplete(() -> Log.d(C.T3, "firstBatchCompletable"))
                .andThen(Completable.merge(secondBatchCompletableList)
                        .doOnComplete(() -> Log.d(C.T3, "secondBatchCompletable")))
                .andThen(Completable.merge(thirdBatchCompletableList)
                        .doOnComplete(() -> Log.d(C.T3, "thirdBatchCompletable")))
                .andThen(Completable.merge(fourthBatchCompletableList)
                        .doOnComplete(() -> Log.d(C.T3, "fourthBatchCompletable")))
                .andThen(Completable.merge(fifthBatchCompletableList)
                        .doOnComplete(() -> Log.d(C.T3, "fifthBatchCompletable")));
    }

    /**
     * Reads the inventory by local id and uploads it after setting its remote id. Unlike every
     * other upload here, it passes 3 as the first DestinationSource argument.
     */
    private Single<Ids> uploadNomInventorySingle(int idNomInventory) {
        // This log runs when the chain is built, on the caller's thread, not when the upload
        // itself runs.
        Log.d(C.T3, "[uploadNomInventorySingle] " + Thread.currentThread().getName());
        return mGeneralRepository
                .getInventoryById(idNomInventory)
                .flatMap(
                        nomInventories -> {
                            Functions.logThread("uploadNomInventorySingle - flatMap");
                            if (nomInventories.size() == 0) {
                                // Thrown inside flatMap, RxJava delivers this as the Single's
                                // error, which fails the second batch and stops the rest of the
                                // chain.
                                throw new ExceptionResourceNotFound();
                            }

                            // Only the first row is uploaded; any further rows in the result are
                            // ignored.
                            NomInventories inventoryToUpload = nomInventories.get(0);
                            inventoryToUpload.setIdNomInventoryFb(mIdNomInventoryFb);
                            return mGeneralRepository.insertOrUpdateInventory(
                                    inventoryToUpload,
                                    new DestinationSource(3, mIdNomInventoryFb, false));
                        });
    }

    /**
     * Each measure unit gets the remote inventory id before its own insertOrUpdateMu call.
     * flatMapSingle starts the writes without waiting for earlier ones, so they can finish in any
     * order. toList waits for all of them, and an empty list completes at once with nothing
     * written.
     */
    private Completable uploadNomMuCompletable(int idInventory) {
        return mGeneralRepository
                .getAllMuSingle(idInventory)
                .flatMapCompletable(
                        nomMus -> {
                            Functions.logThread("uploadNomMuCompletable - flatMapCompletable");
                            return Observable.fromIterable(nomMus)
                                    .flatMapSingle(
                                            nomMu -> {
                                                nomMu.setIdInventoryFb(mIdNomInventoryFb);
                                                return mGeneralRepository.insertOrUpdateMu(
                                                        nomMu,
                                                        new DestinationSource(
                                                                2, mIdNomInventoryFb, false));
                                            })
                                    .toList()
                                    .ignoreElement();
                        });
    }

    /**
     * Works the same way as the measure-unit upload, but for the inventory's categories. One
     * failed write fails the whole step.
     */
    private Completable uploadNomCategoriesCompletable(int idInventory) {
        return mGeneralRepository
                .getAllCategoriesByIdInventorySingle(idInventory)
                .flatMapCompletable(
                        nomCategories -> {
                            Functions.logThread("uploadNomCategoriesCompletable - flatMapCompletable");

                            return Observable.fromIterable(nomCategories)
                                    .flatMapSingle(
                                            nomCategory -> {
                                                nomCategory.setIdInventoryFb(mIdNomInventoryFb);
                                                return mGeneralRepository.insertOrUpdateCategory(
                                                        nomCategory,
                                                        new DestinationSource(
                                                                2, mIdNomInventoryFb, false));
                                            })
                                    .toList()
                                    .ignoreElement();
                        });
    }

    /**
     * Products are sent in chunks through insertOrUpdateProductsInBatch instead of one call per
     * item. buffer(450) groups the list in order, so 1000 products become chunks of 450, 450 and
     * 100, which means three batch calls. Products do not have the remote inventory id set here;
     * only the DestinationSource carries it.
     */
    private Completable uploadNomProductsCompletable(int idInventory) {
        return mGeneralRepository
                .getAllProductsByInventory(idInventory)
                .flatMapCompletable(
                        nomProducts -> {
                            Functions.logThread("uploadNomProductsCompletable - flatMapCompletable");
                            return Observable.fromIterable(nomProducts)
                                    .buffer(450)
                                    .flatMapSingle(
                                            nomProductsBatchList -> {
                                                Log.d(
                                                        C.T3, "Uploading batch of products, num: " + nomProductsBatchList.size());
                                                return mGeneralRepository.insertOrUpdateProductsInBatch(
                                                        nomProductsBatchList,
                                                        new DestinationSource(2, mIdNomInventoryFb, false));
                                            })
                                    .toList()
                                    .ignoreElement();
                        });
    }

    /**
     * Uses the same chunked scheme as products, for entries. It runs in the fourth batch, after
     * products, locations and tags have been uploaded.
     */
    private Completable uploadNomEntriesCompletable(int idInventory) {
        return mGeneralRepository
                .getAllEntriesByIdInventorySingle(idInventory)
                .flatMapCompletable(
                        nomEntries -> {
                            Functions.logThread("uploadNomEntriesCompletable - flatMapCompletable");
                            return Observable.fromIterable(nomEntries)
                                    .buffer(450)
                                    .flatMapSingle(
                                            nomEntriesBatchList ->
                                                    mGeneralRepository.insertOrUpdateEntryInBatch(
                                                            nomEntriesBatchList,
                                                            new DestinationSource(2, mIdNomInventoryFb, false)))
                                    .toList()
                                    .ignoreElement();
                        });
    }

    /**
     * Chunked like products, with at most 450 locations per insertOrUpdateLocationInBatch call.
     */
    private Completable uploadNomLocationsCompletable(int idInventory) {
        return mGeneralRepository
                .getAllLocationsByIdInventorySingle(idInventory)
                .flatMapCompletable(
                        nomLocations -> {
                            Functions.logThread("uploadNomLocationsCompletable - flatMapCompletable");
                            return Observable.fromIterable(nomLocations)
                                    .buffer(450)
                                    .flatMapSingle(
                                            nomLocationsList ->
                                                    mGeneralRepository.insertOrUpdateLocationInBatch(
                                                            nomLocationsList,
                                                            new DestinationSource(2, mIdNomInventoryFb, false)))
                                    .toList()
                                    .ignoreElement();
                        });
    }

    /**
     * Uploads product-field links in chunks of at most 450 per call, as part of the fourth batch.
     */
    private Completable uploadLProductFieldCompletable(int idInventory) {
        return mGeneralRepository
                .getAllLProductFieldByIdInventorySingle(idInventory)
                .flatMapCompletable(
                        lProductFields -> {
                            Functions.logThread("uploadLProductFieldCompletable - flatMapCompletable");
                            return Observable.fromIterable(lProductFields)
                                    .buffer(450)
                                    .flatMapSingle(
                                            productFieldsList ->
                                                    mGeneralRepository.insertOrUpdateLProductFieldInBatch(
                                                            productFieldsList,
                                                            new DestinationSource(2, mIdNomInventoryFb, false)))
                                    .toList()
                                    .ignoreElement();
                        });
    }

    /**
     * Uploads operation-field links in chunks of at most 450 per call, as part of the fifth batch.
     */
    private Completable uploadLOperationFieldCompletable(int idInventory) {
        return mGeneralRepository
                .getAllLOperationFieldByIdInventorySingle(idInventory)
                .flatMapCompletable(
                        lOperationFields -> {
                            Functions.logThread("uploadLOperationFieldCompletable - flatMapCompletable");
                            return Observable.fromIterable(lOperationFields)
                                    .buffer(450)
                                    .flatMapSingle(
                                            operationFieldsList ->
                                                    mGeneralRepository.insertOrUpdateLOperationFieldInBatch(
                                                            operationFieldsList,
                                                            new DestinationSource(2, mIdNomInventoryFb, false)))
                                    .toList()
                                    .ignoreElement();
                        });
    }

    /**
     * Makes one insertOrUpdateProductField call per field, and sets no id on the item.
     */
    private Completable uploadNomProductFieldsCompletable(int idInventory) {
        return mGeneralRepository
                .getAllProductFieldsByIdInventorySingle(idInventory)
                .flatMapCompletable(
                        nomProductFields ->
                                Observable.fromIterable(nomProductFields)
                                        .flatMapSingle(
                                                productField -> {
                                                    // This log runs once per field, inside the per-item
                                                    // function, whereas the other helpers log once per
                                                    // list.
                                                    Functions.logThread("uploadNomProductFieldsCompletable - flatMapCompletable");
                                                    return mGeneralRepository.insertOrUpdateProductField(
                                                            productField,
                                                            new DestinationSource(2, mIdNomInventoryFb, false));
                                                })
                                        .toList()
                                        .ignoreElement());
    }

    /**
     * Reads the inventory's entry fields and uploads each one through insertOrUpdateEntryField, as
     * part of the third batch.
     */
    private Completable uploadNomOperationFieldsCompletable(int idInventory) {
        return mGeneralRepository
                .getAllEntryFieldsByIdInventorySingle(idInventory)
                .flatMapCompletable(
                        nomEntryFields -> {
                            Functions.logThread("uploadNomOperationFieldsCompletable - flatMapCompletable");
                            return Observable.fromIterable(nomEntryFields)
                                    .flatMapSingle(
                                            nomEntryField ->
                                                    mGeneralRepository.insertOrUpdateEntryField(
                                                            nomEntryField,
                                                            new DestinationSource(2, mIdNomInventoryFb, false)))
                                    .toList()
                                    .ignoreElement();
                        });
    }

    /**
     * Handled per item like measure units: each tag gets the remote inventory id before
     * insertOrUpdateTag is called.
     */
    private Completable uploadNomTagsCompletable(int idInventory) {
        return mGeneralRepository
                .getAllTagsSingle(idInventory)
                .flatMapCompletable(
                        nomTags -> {
                            Functions.logThread("uploadNomTagsCompletable - flatMapCompletable");
                            return Observable.fromIterable(nomTags)
                                    .flatMapSingle(
                                            nomTag -> {
                                                nomTag.setIdInventoryFb(mIdNomInventoryFb);
                                                return mGeneralRepository.insertOrUpdateTag(
                                                        nomTag,
                                                        new DestinationSource(2, mIdNomInventoryFb, false));
                                            })
                                    .toList()
                                    .ignoreElement();
                        });
    }

    /**
     * Makes one insertOrUpdateLOperationTag call per link, with no chunking, as part of the last
     * batch.
     */
    private Completable uploadLOperationTagCompletable(int idInventory) {
        return mGeneralRepository
                .getAllLOperationTagByIdInventorySingle(idInventory)
                .flatMapCompletable(
                        lEntryTags -> {
                            Functions.logThread("uploadLOperationTagCompletable - flatMapCompletable");
                            return Observable.fromIterable(lEntryTags)
                                    .flatMapSingle(
                                            lEntryTag ->
                                                    mGeneralRepository.insertOrUpdateLOperationTag(
                                                            lEntryTag,
                                                            new DestinationSource(2, mIdNomInventoryFb, false)))
                                    .toList()
                                    .ignoreElement();
                        });
    }
}
