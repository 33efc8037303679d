/*
 * Downloads one inventory's full data from the remote repository and rebuilds it in the local
 * database. pullFullInventoryFromFirebaseNew fetches twelve remote tables in parallel, deletes the
 * local copy of the inventory, then runs insertAllTablesIntoTheDb. That method inserts the tables
 * in a fixed order and records each inserted row's local id against its remote id in a CarryPojo
 * created for that run. Later tables, such as products, operation history and the link rows, use
 * those maps to replace remote references with local ids, and link rows that cannot be resolved
 * are dropped. A set of inventory ids in MyApplication rejects a second concurrent download of the
 * same inventory, and a successful run ends by updating the inventory status locally and on the
 * server.
 */
package ro.telnera.inventory.utils.FirebaseDbHelpers;

import android.util.Log;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.local.db.ILocalDataSource;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LOperationTag;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.NomCategories;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomMu;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.db.NomTags;
import ro.telnera.inventory.data.model.exceptions.ExceptionOngoingInventoryDownload;
import ro.telnera.inventory.data.model.others.AllTables;
import ro.telnera.inventory.data.remote.IRemoteDataSource;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.InitHelper;

public class FirebaseDbDownloaderFullInventory {

    /**
     * The stage an EventInventoryDownloadProgress reports. No download step posts progress yet, so
     * no stage is named.
     */
    public enum DownloadStage {
    }

    /**
     * Single shared instance, created lazily inside the synchronized getInstance.
     */
    private static FirebaseDbDownloaderFullInventory instance = null;
    private MyApplication myApplication;
    private GeneralRepository repository;
    private IRemoteDataSource remoteRepository;
    private ILocalDataSource localRepository;

    /**
     * The three repositories are resolved once from Injection and kept for the life of the
     * singleton.
     */
    private FirebaseDbDownloaderFullInventory(MyApplication application) {

        this.myApplication = application;

        this.repository = Injection.provideGeneralRepository(application);
        this.remoteRepository = Injection.provideRemoteDataSource(application);
        this.localRepository = Injection.provideLocalDataSource(application);
    }

    /**
     * Only the application passed on the first call is kept; once the instance exists, later
     * arguments are ignored.
     */
    public static synchronized FirebaseDbDownloaderFullInventory getInstance(MyApplication application) {
        if (FirebaseDbDownloaderFullInventory.instance == null) {
            FirebaseDbDownloaderFullInventory.instance = new FirebaseDbDownloaderFullInventory(application);
        }

        return FirebaseDbDownloaderFullInventory.instance;
    }

    /**
     * Passes straight through to the remote repository and touches no local data.
     */
    public Single<List<String>> pullExistingInventoriesFromFirebase(String userIdFb) {
        return remoteRepository.fetchUsersExistingInventories(userIdFb);
    }


    /**
     * Builds one Single per remote table for the given inventory id and zips them into a single
     * AllTables. zipArray subscribes all twelve sources and emits only after each one has emitted.
     */
    private Single<AllTables> fetchAllDataFromTheServerSingle (final String IdInventoryFb) {

        Single<List<NomInventories>> nomInventoriesSingle = remoteRepository.getNomInventories(IdInventoryFb);
        Single<List<NomCategories>> nomCategoriesSingle = remoteRepository.getNomCategories(IdInventoryFb);
        Single<List<NomMu>> nomMuSingle = remoteRepository.getNomMus(IdInventoryFb);
        Single<List<NomProducts>> nomProductsSingle = remoteRepository.getNomProducts(IdInventoryFb);
        Single<List<NomLocations>> nomLocationsSingle = remoteRepository.getNomLocations(IdInventoryFb);
        Single<List<DOperationsHistory>> dOperationsHistorySingle = remoteRepository.getDOperationsHistory(IdInventoryFb);
        Single<List<NomTags>> nomTagsSingle = remoteRepository.getNomTags(IdInventoryFb);
        Single<List<LOperationTag>> lOperationTagSingle = remoteRepository.getLOperationTag(IdInventoryFb);
        Single<List<NomOperationFields>> nomOperationFieldsSingle = remoteRepository.getNomOperationFields(IdInventoryFb);
        Single<List<LOperationField>> lOperationFieldSingle = remoteRepository.getLOperationField(IdInventoryFb);
        Single<List<NomFields>> nomFieldsSingle = remoteRepository.getNomFields(IdInventoryFb);
        Single<List<LProductField>> lProductFieldSingle = remoteRepository.getLProductField(IdInventoryFb);

        // objects[i] holds the result of the i-th source argument listed below, so the cast order
        // must match the argument order. The casts are unchecked, so a mismatch would only show up
        // as a ClassCastException when elements are read later.
        return Single.zipArray((Object[] objects) -> { // in case of failure the error goes straight to the onError() method

                    List<NomInventories> nomInventories = (List<NomInventories>) objects[0];
                    List<NomCategories> nomCategories = (List<NomCategories>) objects[1];
                    List<NomMu> nomMu = (List<NomMu>) objects[2];
                    List<NomProducts> nomProducts = (List<NomProducts>) objects[3];
                    List<NomLocations> nomLocations = (List<NomLocations>) objects[4];
                    List<DOperationsHistory> dOperationHistories = (List<DOperationsHistory>) objects[5];
                    List<NomTags> nomTags = (List<NomTags>) objects[6];
                    List<LOperationTag> lOperationTags = (List<LOperationTag>) objects[7];
                    List<NomOperationFields> nomOperationFields = (List<NomOperationFields>) objects[8];
                    List<LOperationField> lOperationFields = (List<LOperationField>) objects[9];
                    List<NomFields> nomFields = (List<NomFields>) objects[10];
                    List<LProductField> lProductFields = (List<LProductField>) objects[11];

                    return new AllTables(nomInventories, nomCategories, nomMu, nomProducts,
                            nomLocations, dOperationHistories, nomTags, lOperationTags, nomOperationFields,
                            lOperationFields, nomFields, lProductFields);
                },
                nomInventoriesSingle,
                nomCategoriesSingle,
                nomMuSingle,
                nomProductsSingle,
                nomLocationsSingle,
                dOperationsHistorySingle,
                nomTagsSingle,
                lOperationTagSingle,
                nomOperationFieldsSingle,
                lOperationFieldSingle,
                nomFieldsSingle,
                lProductFieldSingle
        );

    }

    /**
     * Inserts the fetched tables in dependency order and returns the pojo holding the id maps. The
     * guard below throws synchronously, while the chain is being built, so nothing has been
     * subscribed at that point.
     */
    private Single<CarryPojo> insertAllTablesIntoTheDb (AllTables allTables) throws Exception {

        // A new local pojo per call, so two downloads running at once on this singleton keep
        // their own maps.
        final CarryPojo carryPojo = new CarryPojo();

        // Only the first inventory row is ever used; with an empty list there is no inventory for
        // the other rows to attach to.
        if (allTables.getNomInventoriesList().size() == 0) {
            throw new Exception("No inventory fetched from the server");
        }

        // Inserts the first inventory row and stores its local id in the pojo before any dependent
        // step reads it.
        Single<Long> nomInventoriesInsert =
            localRepository.insertOrUpdateInventory(allTables.getNomInventoriesList().get(0))
            .map(idLocal -> {
                carryPojo.setIdInventory(idLocal.intValue());

                // Display and sort settings are saved for the new local id only when the flavor
                // constant equals "gplay". Type 1 uses the mutual-inventory preset, type 2 the
                // team preset, and any other type saves nothing.
                if ("gplay".equals(C.FLAVOR_ENGIE)) {
                    if (allTables.getNomInventoriesList().get(0).getType() == 1) {
                        InitHelper.saveEngieProductListDisplayAndSortForMutualInventory(myApplication, idLocal.intValue());
                    }

                    if (allTables.getNomInventoriesList().get(0).getType() == 2) {
                        InitHelper.saveEngieProductListDisplayAndSortForTeamInventory(myApplication, idLocal.intValue());
                    }
                }

                return idLocal;
            });


        // These Singles are only assembled here. Their lambdas run when the main chain subscribes
        // to them after the inventory step, so carryPojo.getIdInventory() inside them already
        // holds the new local id.
        Single<CarryPojo> nomCategoriesInsert =
        Observable.fromIterable(allTables.getNomCategoriesList()).flatMapSingle(cat -> {
                    // A row tied to the inventory is inserted under the new local inventory id; a
                    // row without one is matched by name against existing shared local categories,
                    // which only get their remote id updated.
                    if (cat.getIdInventoryFb() != null && cat.getIdInventoryFb().length() > 0) {
                        cat.setIdInventory(carryPojo.getIdInventory());
                        return localRepository.insertOrUpdateCategory(cat);
                    } else {
                        return localRepository.getCategoryByName(cat.getName()).flatMap(list -> {
                            // When several local categories share the name, the first one's id is
                            // used and no new row is inserted.
                            if (list.size() == 0) {
                                return localRepository.insertOrUpdateCategory(cat);
                            } else {
                                return localRepository
                                        .updateNomCategoryIdRemoteByName(cat.getName(), cat.getIdNomCategoryFb())
                                        .toSingle(() -> (long)list.get(0).getId());
                            }
                        });
                    }
                }
        ).toList().map(list -> {
            // Results are paired with categories by position: the i-th id in the result list is
            // stored under the i-th category's remote id. If a remote id repeats, its last
            // occurrence wins, because HashMap.put overwrites the earlier value.
            Map<String, Long> catIdsHm = new HashMap<>();
            for (int i = 0; i < allTables.getNomCategoriesList().size(); i++) {
                catIdsHm.put(allTables.getNomCategoriesList().get(i).getIdNomCategoryFb(), list.get(i));
            }
            carryPojo.setCategoryIdsHm(catIdsHm);
            return carryPojo;
        });



        // Same insert-or-match-by-name pattern as categories, applied to the mu rows and filling
        // muIdsHm.
        Single<CarryPojo> nomMusInsert =
                Observable.fromIterable(allTables.getNomMuList()).flatMapSingle(mu -> {
                            if (mu.getIdInventoryFb() != null && mu.getIdInventoryFb().length() > 0) {
                                mu.setIdInventory(carryPojo.getIdInventory());
                                return localRepository.insertOrUpdateMu(mu);
                            } else {
                                return localRepository.getMuByName(mu.getName()).flatMap(list -> {
                                    if (list.size() == 0) {
                                        return localRepository.insertOrUpdateMu(mu);
                                    } else {
                                        return localRepository
                                                .updateNomMuIdRemoteByName(mu.getName(), mu.getIdNomMuFb())
                                                .toSingle(() -> (long)list.get(0).getId());
                                    }
                                });
                            }
                        }
                ).toList().map(list -> {
                    Map<String, Long> muIdsHm = new HashMap<>();
                    for (int i = 0; i < allTables.getNomMuList().size(); i++) {
                        muIdsHm.put(allTables.getNomMuList().get(i).getIdNomMuFb(), list.get(i));
                    }
                    carryPojo.setMuIdsHm(muIdsHm);
                    return carryPojo;
                });



        // Same pattern again for tags. This Single is only subscribed later in the chain, after
        // operation history, because the tag link rows need both maps.
        Single<CarryPojo> nomTagsInsert =
                Observable.fromIterable(allTables.getNomTagsList()).flatMapSingle(tag -> {
                            if (tag.getIdInventoryFb() != null && tag.getIdInventoryFb().length() > 0) {
                                tag.setIdInventory(carryPojo.getIdInventory());
                                return localRepository.insertOrUpdateTag(tag);
                            } else {
                                return localRepository.getTagByName(tag.getName()).flatMap(list -> {
                                    if (list.size() == 0) {
                                        return localRepository.insertOrUpdateTag(tag);
                                    } else {
                                        return localRepository
                                                .updateNomTagsIdRemoteByName(tag.getName(), tag.getIdNomTagFb())
                                                .toSingle(() -> (long)list.get(0).getId());
                                    }
                                });
                            }
                        }
                ).toList().map(list -> {
                    Map<String, Long> tagIdsHm = new HashMap<>();
                    for (int i = 0; i < allTables.getNomTagsList().size(); i++) {
                        tagIdsHm.put(allTables.getNomTagsList().get(i).getIdNomTagFb(), list.get(i));
                    }
                    carryPojo.setTagIdsHm(tagIdsHm);
                    return carryPojo;
                });






        // An inventory or category error fails the whole chain, since later rows need those ids:
        // the later steps run nested after categories, so their onErrorResumeNext can't catch it.
        // Each later step logs and then swallows its error, resuming with the current pojo, so a
        // failed table never stops the chain; later steps just find fewer ids in the maps.
        return nomInventoriesInsert.doOnError(ExceptionHelper::logException).flatMap(IdInventory -> {
            // Thread and progress logs like these at the start of each step are the only trace of
            // how far the chain got, since failures from the mu step onward are swallowed.
            Log.i(C.T3, "[Thread]" + Thread.currentThread().getName());
            Log.d(C.T3, "[FbDownloader] NomInventories saved IdInventory: " + String.valueOf(IdInventory));
            carryPojo.setIdInventory(IdInventory.intValue());
            return nomCategoriesInsert;
        }).doOnError(ExceptionHelper::logException).flatMap(categoriesSaved -> Single.just(categoriesSaved)

                .flatMap(pojo -> {
                    Log.i(C.T3, "[Thread]" + Thread.currentThread().getName());
                    Log.d(C.T3, "[FbDownloader] NomCategories saved " + pojo.getCategoryIdsHm().size());
                    // Subscribes the mu step. If it fails, the onErrorResumeNext below passes on
                    // the pojo with muIdsHm still empty, so products keep the mu ids they arrived
                    // with.
                    return nomMusInsert;
                }).doOnError(ExceptionHelper::logException).onErrorResumeNext(Single.fromCallable(() -> carryPojo))

                .flatMap(pojo -> {
                    Log.i(C.T3, "[Thread]" + Thread.currentThread().getName());
                    Log.d(C.T3, "[FbDownloader] NomMu saved " + pojo.getMuIdsHm().size());

                    // map the remote ids to the local ones
                    for (int i = 0; i < allTables.getNomProductsList().size(); i++) {
                        // A product whose remote mu, alternative mu or category id is missing from
                        // the maps keeps the local value it arrived with. Every product is given
                        // the new inventory id.
                        NomProducts np = allTables.getNomProductsList().get(i);
                        if (carryPojo.getMuIdsHm().containsKey(np.getIdMUFb())) {
                            np.setIdMU(carryPojo.getMuIdsHm().get(np.getIdMUFb()).intValue());
                        }
                        if (carryPojo.getMuIdsHm().containsKey(np.getIdAlternativeMUFb())) {
                            np.setIdAlternativeMU(carryPojo.getMuIdsHm().get(np.getIdAlternativeMUFb()).intValue());
                        }
                        if (carryPojo.getCategoryIdsHm().containsKey(np.getIdCategoryFb()) ) {
                            np.setIdCategory(carryPojo.getCategoryIdsHm().get(np.getIdCategoryFb()).intValue());
                        }
                        np.setIdInventory(carryPojo.getIdInventory());
                    }

                    // Products are inserted in one batch, and the returned ids are paired with
                    // products by list position to build productIdsHm.
                    return localRepository.insertOrUpdateProducts(allTables.getNomProductsList()).map(list -> {
                        Map<String, Long> productIdsHm = new HashMap<>();
                        for (int i = 0; i < allTables.getNomProductsList().size(); i++) {
                            productIdsHm.put(allTables.getNomProductsList().get(i).getIdNomProductFb(), list.get(i));
                        }
                        carryPojo.setProductIdsHm(productIdsHm);
                        return carryPojo;
                    });
                }).doOnError(ExceptionHelper::logException).onErrorResumeNext(Single.fromCallable(() -> carryPojo))

                .flatMap(pojo -> {
                    Log.i(C.T3, "[Thread]" + Thread.currentThread().getName());
                    Log.d(C.T3, "[FbDownloader] NomProducts saved " + pojo.getProductIdsHm().size());

                    // Locations carry no remote references to translate, only the inventory id.
                    for (int i = 0; i < allTables.getNomLocationsList().size(); i++) {
                        allTables.getNomLocationsList().get(i).setIdInventory(carryPojo.getIdInventory());
                    }

                    return localRepository.insertOrUpdateLocations(allTables.getNomLocationsList()).map(list -> {
                        Map<String, Long> locationIdsHm = new HashMap<>();
                        for (int i = 0; i < allTables.getNomLocationsList().size(); i++) {
                            locationIdsHm.put(allTables.getNomLocationsList().get(i).getIdNomLocationFb(), list.get(i));
                        }
                        carryPojo.setLocationIdsHm(locationIdsHm);
                        return carryPojo;
                    });
                })  .doOnError(ExceptionHelper::logException).onErrorResumeNext(Single.fromCallable(() -> carryPojo))

                .flatMap(pojo -> {
                    Log.i(C.T3, "[Thread]" + Thread.currentThread().getName());
                    Log.d(C.T3, "[FbDownloader] NomLocations saved " + pojo.getLocationIdsHm().size());

                    // entries without a known local product are dropped
                    Iterator<DOperationsHistory> itdoh = allTables.getdOperationsHistoryList().iterator();
                    // The check on idProduct comes after mapping. A row is therefore kept if its
                    // remote product id was found in productIdsHm, or if it already arrived with a
                    // positive idProduct; the location is optional.
                    while (itdoh.hasNext()) {
                        DOperationsHistory doh = itdoh.next();

                        if (carryPojo.getProductIdsHm().containsKey(doh.getIdProductFb())) {
                            doh.setIdProduct(carryPojo.getProductIdsHm().get(doh.getIdProductFb()).intValue());
                        }
                        if (carryPojo.getLocationIdsHm().containsKey(doh.getIdLocationFb()) ) {
                            doh.setIdLocation(carryPojo.getLocationIdsHm().get(doh.getIdLocationFb()).intValue());
                        }

                        if (doh.getIdProduct() <= 0) {
                            // Removing rows in place keeps the insert's returned ids aligned with
                            // the list read below. For example, with three entries where the
                            // middle one has no product, two rows are inserted and their ids map
                            // to the first and third remote ids.
                            itdoh.remove();
                        }
                    }

                    return localRepository.insertOrUpdateDOperationsHistory(allTables.getdOperationsHistoryList()).map(list -> {
                        Map<String, Long> entryIdsHm = new HashMap<>();
                        for (int i = 0; i < allTables.getdOperationsHistoryList().size(); i++) {
                            entryIdsHm.put(allTables.getdOperationsHistoryList().get(i).getIdDOperationHistoryFb(), list.get(i));
                        }
                        carryPojo.setEntryIdsHm(entryIdsHm);
                        return carryPojo;
                    });
                })  .doOnError(ExceptionHelper::logException).onErrorResumeNext(Single.fromCallable(() -> carryPojo))

                .flatMap(pojo -> {
                    Log.i(C.T3, "[Thread]" + Thread.currentThread().getName());
                    Log.d(C.T3, "[FbDownloader] DOperationsHistory saved " + pojo.getEntryIdsHm().size());

                    // Tags are inserted here, after operation history, so both entryIdsHm and
                    // tagIdsHm are filled before the operation-tag links are resolved.
                    return nomTagsInsert;
                }).doOnError(ExceptionHelper::logException).onErrorResumeNext(Single.fromCallable(() -> carryPojo))

                .flatMap(pojo -> {
                    Log.i(C.T3, "[Thread]" + Thread.currentThread().getName());
                    Log.d(C.T3, "[FbDownloader] NomTags saved " + pojo.getTagIdsHm().size());

                    // A link is kept only when both its operation and its tag end up with positive
                    // local ids. Its inserted ids are not mapped, because no later step refers to
                    // these links.
                    Iterator<LOperationTag> itlot = allTables.getlOperationTagList().iterator();
                    while (itlot.hasNext()) {
                        LOperationTag lot = itlot.next();
                        if (carryPojo.getEntryIdsHm().containsKey(lot.getIdOperationFb())){
                            lot.setIdOperation(carryPojo.getEntryIdsHm().get(lot.getIdOperationFb()).intValue());
                        }
                        if  (carryPojo.getTagIdsHm().containsKey(lot.getIdTagFb())) {
                            lot.setIdTag(carryPojo.getTagIdsHm().get(lot.getIdTagFb()).intValue());
                        }
                        if (lot.getIdOperation() <= 0 || lot.getIdTag() <= 0) {
                            itlot.remove();
                        }

                    }

                    return localRepository.insertOrUpdateLOperationTag(allTables.getlOperationTagList()).map(list -> carryPojo);
                }).doOnError(ExceptionHelper::logException).onErrorResumeNext(Single.fromCallable(() -> carryPojo)).flatMap(pojo -> {
                    Log.i(C.T3, "[Thread]" + Thread.currentThread().getName());
                    Log.d(C.T3, "[FbDownloader] LOperationTag saved ");


                    // Operation fields get the inventory id, and their local ids go into
                    // operationFieldsIdsHm for the operation-field links that follow.
                    for (int i = 0; i < allTables.getNomOperationFieldsList().size(); i++) {
                        allTables.getNomOperationFieldsList().get(i).setIdInventory(carryPojo.getIdInventory());
                    }

                    return localRepository.insertOrUpdateNomOperationFields(allTables.getNomOperationFieldsList()).map(list -> {
                        Map<String, Long> operationFieldsIdsHm = new HashMap<>();
                        for (int i = 0; i < allTables.getNomOperationFieldsList().size(); i++) {
                            operationFieldsIdsHm.put(allTables.getNomOperationFieldsList().get(i).getIdNomOperationFieldFb(), list.get(i));
                        }
                        carryPojo.setOperationFieldsIdsHm(operationFieldsIdsHm);
                        return carryPojo;
                    });
                }).doOnError(ExceptionHelper::logException).onErrorResumeNext(Single.fromCallable(() -> carryPojo))

                .flatMap(pojo -> {
                    Log.i(C.T3, "[Thread]" + Thread.currentThread().getName());
                    Log.d(C.T3, "[FbDownloader] NomOperationFields saved " + pojo.getOperationFieldsIdsHm().size());


                    // Operation-field links resolve through entryIdsHm and operationFieldsIdsHm.
                    // If either earlier step failed, its map is empty, so every link without
                    // already-positive ids is dropped.
                    Iterator<LOperationField> itlof = allTables.getlOperationFieldList().iterator();
                    while (itlof.hasNext()) {
                        LOperationField lof = itlof.next();
                        if (carryPojo.getEntryIdsHm().containsKey(lof.getIdOperationFb())){
                            lof.setIdOperation(carryPojo.getEntryIdsHm().get(lof.getIdOperationFb()).intValue());
                        }
                        if  (carryPojo.getOperationFieldsIdsHm().containsKey(lof.getIdFieldFb())) {
                            lof.setIdField(carryPojo.getOperationFieldsIdsHm().get(lof.getIdFieldFb()).intValue());
                        }
                        if (lof.getIdOperation() <= 0 || lof.getIdField() <= 0) {
                            itlof.remove();
                        }

                    }

                    return localRepository.insertOrUpdateLOperationField(allTables.getlOperationFieldList()).map(list -> carryPojo);
                }).doOnError(ExceptionHelper::logException).onErrorResumeNext(Single.fromCallable(() -> carryPojo)).flatMap(pojo -> {
                    Log.i(C.T3, "[Thread]" + Thread.currentThread().getName());
                    Log.d(C.T3, "[FbDownloader] LOperationField saved ");

                    // NomFields ids are stored in productFieldsIdsHm, which the product-field
                    // links below read.
                    for (int i = 0; i < allTables.getNomFieldsist().size(); i++) {
                        allTables.getNomFieldsist().get(i).setIdInventory(carryPojo.getIdInventory());
                    }

                    return localRepository.insertOrUpdateNomFields(allTables.getNomFieldsist()).map(list -> {
                        Map<String, Long> productFieldsIdsHm = new HashMap<>();
                        for (int i = 0; i < allTables.getNomFieldsist().size(); i++) {
                            productFieldsIdsHm.put(allTables.getNomFieldsist().get(i).getIdNomFieldFb(), list.get(i));
                        }
                        carryPojo.setProductFieldsIdsHm(productFieldsIdsHm);
                        return carryPojo;
                    });
                }).doOnError(ExceptionHelper::logException).onErrorResumeNext(Single.fromCallable(() -> carryPojo)).flatMap(pojo -> {
                    Log.i(C.T3, "[Thread]" + Thread.currentThread().getName());
                    Log.d(C.T3, "[FbDownloader] NomFields saved " + pojo.getProductFieldsIdsHm().size());

                    // Product-field links need both a product and a field. If the product step
                    // failed, productIdsHm is empty and only links that arrived with a positive
                    // idProduct survive.
                    Iterator<LProductField> itlpf = allTables.getlProductFieldList().iterator();
                    while (itlpf.hasNext()) {
                        LProductField lpf = itlpf.next();

                        if (carryPojo.getProductIdsHm().containsKey(lpf.getIdProductFb())) {
                            lpf.setIdProduct(carryPojo.getProductIdsHm().get(lpf.getIdProductFb()).intValue());
                        }
                        if (carryPojo.getProductFieldsIdsHm().containsKey(lpf.getIdFieldFb())) {
                            lpf.setIdField(carryPojo.getProductFieldsIdsHm().get(lpf.getIdFieldFb()).intValue());
                        }

                        if (lpf.getIdProduct() <= 0 || lpf.getIdField() <= 0) {
                            itlpf.remove();
                        }
                    }

                    // The final onErrorResumeNext means this nested chain never errors, so the
                    // caller always gets the pojo with whatever maps were filled.
                    return localRepository.insertOrUpdateLProductField(allTables.getlProductFieldList()).map(list -> carryPojo);
                }).doOnError(ExceptionHelper::logException).onErrorResumeNext(Single.fromCallable(() -> carryPojo))

                );
    }

    /**
     * Returns a Single that downloads and stores the inventory and emits the run's CarryPojo. The
     * status updates run only after the insert chain succeeds.
     */
    public Single<CarryPojo> pullFullInventoryFromFirebaseNew(final String IdInventoryFb) {
        Log.d(C.T3, "666. Downloading inventory: " + IdInventoryFb);

        // delete the local data of the inventory, pull all its data from the server and store it locally,
        // then update the inventory status locally and on the server
        // concurrent downloads of the same inventory are guarded through MyApplication.ongoingInventoryDownloads

        String userIdFb = Functions.getFirebaseAuthUserId();

        // Created here but only subscribed in the final merge, after the data has been stored.
        Completable firstStepDone = remoteRepository.markActionsAsExecuted(IdInventoryFb, userIdFb);

        // Deleting the local copy happens only through the andThen below, right before the
        // inserts.
        Completable localDb1 = localRepository.deleteInventoryByIdInventoryFb(IdInventoryFb);

        return fetchAllDataFromTheServerSingle(IdInventoryFb)

                .flatMap(allTables -> {


                    // If no inventory row arrived, insertAllTablesIntoTheDb throws here, before
                    // the delete is subscribed. The flatMap turns the throw into an error, and the
                    // existing local data stays.
                    Single<CarryPojo> localDb2 = insertAllTablesIntoTheDb(allTables);


                    // andThen subscribes the insert chain only after the delete completes, so new
                    // rows are not removed by the delete.
                    return localDb1.andThen(localDb2);

            }).map(pojo -> pojo)
            .doOnSubscribe(disposable -> {

                        // Throwing inside doOnSubscribe ends the Single with this error, and the
                        // doOnEvent below receives it.
                        if (MyApplication.ongoingInventoryDownloads.contains(IdInventoryFb)) {
                            throw new ExceptionOngoingInventoryDownload();
                        }

                        // Adding the id makes any further subscribe for the same inventory fail
                        // until doOnEvent removes it.
                        MyApplication.ongoingInventoryDownloads.add(IdInventoryFb);
            }).doOnEvent((inventoryId, throwable) -> {

                        // Runs on success and on error, so the guard entry is always released once
                        // the insert chain ends; a rejected duplicate leaves the running entry.
                        if (IdInventoryFb != null && MyApplication.ongoingInventoryDownloads != null
                                && !(throwable instanceof ExceptionOngoingInventoryDownload)) {
                            if (MyApplication.ongoingInventoryDownloads.contains(IdInventoryFb)) {
                                MyApplication.ongoingInventoryDownloads.remove(IdInventoryFb);
                            }
                        }

                        // Runs on both success and error, including a rejected duplicate download.
                        remoteRepository.keepAccessSynced(IdInventoryFb);
               }).flatMap(v -> {

                    // Reached only on success, after doOnEvent has already released the guard
                    // entry, with local status 2 and server status true.
                    Completable localDb3 = localRepository.updateUserInventoryStatus(IdInventoryFb, 2);

                    Completable serverDb3 = remoteRepository.updateUserInventoryStatus(userIdFb, IdInventoryFb, true);

                    // mergeArray subscribes all three completables together and completes only
                    // when each one completes, then emits the same pojo. If any of them fails, the
                    // returned Single fails even though the data is already stored.
                    return Completable.mergeArray(firstStepDone, localDb3, serverDb3).toSingleDefault(v);

            });

    }

}
