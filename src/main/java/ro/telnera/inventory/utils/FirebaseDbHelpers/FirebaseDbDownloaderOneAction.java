/*
 * Replays remote change records ("actions") for one inventory into the local database for the
 * signed-in user. executeAllActions fetches the actions still pending for that user and sends each
 * one through executeAction. executeAction picks a helper by the action's table and type. Create
 * and update helpers parse the JSON resource with Gson, map its remote ids to local row ids, and
 * hand the object to the general repository. Delete helpers go straight to the local data source.
 * Only after an action's local work completes is the user recorded as having executed it on the
 * remote side.
 */
package ro.telnera.inventory.utils.FirebaseDbHelpers;

import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory._android._services.MinStockWorker;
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
import ro.telnera.inventory.data.model.exceptions.ExceptionFirebaseActionResourceIsNull;
import ro.telnera.inventory.data.model.others.Actions;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.data.remote.IRemoteDataSource;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.Functions;

public class FirebaseDbDownloaderOneAction {
    /**
     * Single shared instance created lazily by getInstance; it keeps the application and data
     * sources of the first caller for the life of the process.
     */
    private static FirebaseDbDownloaderOneAction instance;
    private MyApplication myApplication;
    /**
     * Used for every local insert or update, always with a DestinationSource built from 1; lookups
     * and deletes go through localRepository instead.
     */
    private GeneralRepository repository;
    /**
     * Used only to read pending actions and to mark an action executed for the current user.
     */
    private IRemoteDataSource remoteRepository;
    /**
     * Resolves remote ids to existing local rows and performs the local deletes.
     */
    private ILocalDataSource localRepository;

    /**
     * All three data sources are taken from Injection once here, so every later call shares the
     * same instances.
     */
    private FirebaseDbDownloaderOneAction(MyApplication myApplication) {
        this.myApplication = myApplication;
        repository = Injection.provideGeneralRepository(myApplication);
        remoteRepository = Injection.provideRemoteDataSource(myApplication);
        localRepository = Injection.provideLocalDataSource(myApplication);
    }

    /**
     * Synchronized so two threads racing on the first call cannot create two instances; the
     * argument is ignored once an instance exists.
     */
    public static synchronized FirebaseDbDownloaderOneAction getInstance(MyApplication myApplication) {
        if (null == instance) {
            instance = new FirebaseDbDownloaderOneAction(myApplication);
        }
        return instance;
    }

    // Downloads the actions not yet executed by the current user and applies them locally
    public Completable executeAllActions(String IdInventoryFb) {
        // The user id is read once here for the query, while the per-action mark and the guard in
        // executeAction read it again at their own time.
        String IdUserFb = Functions.getFirebaseAuthUserId();
        // An error from this fetch is not caught here, so it fails the returned Completable; only
        // errors of single actions are swallowed further down.
        return remoteRepository.getAllNotExecutedActions(IdInventoryFb, IdUserFb)
                .flatMapCompletable(actionsList -> {
                    Log.d(C.T3, "THERE ARE " + actionsList.size() + " not executed actions");
                    // flatMapCompletable subscribes to each action's Completable as the action is
                    // emitted, without waiting for the previous one, and completes when all of
                    // them have completed.
                    return Observable.fromIterable(actionsList).flatMapCompletable(actions -> {
                        Log.d(C.T3, "oneAction - Type " + actions.getType());
                        Log.d(C.T3, "oneAction Table " + actions.getTable());
                        Log.d(C.T3, "oneAction Resource " + actions.getResource());
                        Completable.fromAction(()->{});
                        // A create or update action with a null or empty resource is skipped on
                        // its own, without failing the other actions, and is not marked as
                        // executed. Delete actions ("d") are
                        // let through without a resource, because the delete paths only use the
                        // id.
                        if ((actions.getResource()==null || actions.getResource().isEmpty())&& !actions.getType().equals("d")) {
                            // Erroring and then resuming with an empty action makes this action
                            // complete with no effect, so the merged stream keeps going.
                            return Completable.error(new ExceptionFirebaseActionResourceIsNull())
                                    .onErrorResumeNext(throwable -> Completable.fromAction(() -> {}));
                        }
                        // The executed mark uses the action's own inventory and action ids, not
                        // the IdInventoryFb argument of this method.
                        Completable updateNotExec = remoteRepository.updateNotExecForIdAction(actions.getIdInventoryFb(), actions.getIdActionFb(), Functions.getFirebaseAuthUserId());
                        // andThen subscribes to the mark only after the local change completes. If
                        // the change fails, onErrorResumeNext turns the error into completion, so
                        // the other actions carry on and this user is not marked for the failed
                        // action.
                        return executeAction(actions.getIdActionFb(), actions, actions.getResource())
                                .andThen(updateNotExec)
                                .onErrorResumeNext(throwable -> Completable.fromAction(() -> {}));
                    });
                });
    }

    /**
     * Builds the local change for one action. It returns an empty Completable when the guard fails
     * or when the table or type has no case. That empty Completable still completes, so
     * executeAllActions then marks such an action executed. Create and update helpers parse the
     * resource while this method builds the chain, before anything subscribes.
     */
    public Completable executeAction(final String IdActionFb, final Actions actions, final String resource) {
        // Default result, kept whenever no case below replaces it.
        Completable actionDelOrInsUpd = Completable.fromAction(() -> {});
        // The action needs a table and a non-empty id, and the current user must still be in its
        // not-executed list; otherwise nothing is done locally.
        if(actions!=null && actions.getTable() != null && actions.getId()!=null && actions.getId().length()>0 && actions.getNotExec().contains(Functions.getFirebaseAuthUserId())) {
            switch (actions.getTable()) {
                // Inventories only handle "u"; a "c" or "d" on this table leaves the empty default
                // in place.
                case "nom_inventories":
                    switch (actions.getType()) {
                        case "u":
                            actionDelOrInsUpd = updateNomInventoriesDownNew(resource, actions.getId()).ignoreElement();
                            break;
                    }
                    break;
                case "nom_categories":
                    switch (actions.getType()) {
                        case "c":
                        case "u":
                            actionDelOrInsUpd = insertNomCategoriesDownNew(resource, actions.getId()).ignoreElement();
                            break;
                        // Category, unit and location deletes also pass the action's inventory id,
                        // because those helpers scope their local work to it.
                        case "d":
                            actionDelOrInsUpd = deleteNomCategoriesDownNew(actions.getId(), actions.getIdInventoryFb());
                            break;
                    }
                    break;
                case "nom_mu":
                    switch (actions.getType()) {
                        case "c":
                        case "u":
                            actionDelOrInsUpd = insertNomMusDownNew(resource, actions.getId()).ignoreElement();
                            break;
                        case "d":
                            actionDelOrInsUpd = deleteNomMusDownNew(actions.getId(), actions.getIdInventoryFb());
                            break;
                    }
                    break;
                case "nom_locations":
                    switch (actions.getType()) {
                        case "c":
                        case "u":
                            actionDelOrInsUpd = insertNomLocationsDownNew(resource, actions.getId()).ignoreElement();
                            break;
                        case "d":
                            actionDelOrInsUpd = deleteNomLocationsDownNew(actions.getId(), actions.getIdInventoryFb());
                            break;
                    }
                    break;
                case "nom_fields":
                    switch (actions.getType()) {
                        case "c":
                        case "u":
                            actionDelOrInsUpd = insertNomFieldsDownNew(resource, actions.getId()).ignoreElement();
                            break;
                        case "d":
                            // Field deletes, like the remaining deletes below, need only the
                            // remote id.
                            actionDelOrInsUpd = deleteNomFieldsDownNew(actions.getId());
                            break;
                    }
                    break;
                case "nom_operationfields":
                    switch (actions.getType()) {
                        case "c":
                        case "u":
                            actionDelOrInsUpd = insertNomOperationFieldsDownNew(resource, actions.getId()).ignoreElement();
                            break;
                        case "d":
                            actionDelOrInsUpd = deleteNomOperationFieldsDownNew(actions.getId());
                            break;
                    }
                    break;
                case "nom_tags":
                    switch (actions.getType()) {
                        case "c":
                        case "u":
                            actionDelOrInsUpd = insertNomTagsDownNew(resource, actions.getId()).ignoreElement();
                            break;
                        case "d":
                            actionDelOrInsUpd = deleteNomTagsDownNew(actions.getId());
                            break;
                    }
                    break;
                case "nom_products":
                    switch (actions.getType()) {
                        case "c":
                        case "u":
                            actionDelOrInsUpd = insertNomProductsDownNew(resource, actions.getId()).ignoreElement();
                            break;
                        case "d":
                            actionDelOrInsUpd = deleteNomProductsDownNew(actions.getId());
                            break;
                    }
                    break;
                // Operation-history rows are logged in full before dispatch, resource included.
                case "d_operationshistory":
                    Log.d(C.T3, "EXECUTING ACTION: " + actions.getType() + " " + actions.getId() + " " + actions.getIdInventoryFb() + " " + actions.getResource());
                    switch (actions.getType()) {
                        case "c":
                        case "u":
                            actionDelOrInsUpd = insertNomEntryDownNew(resource, actions.getId()).ignoreElement();
                            break;
                        case "d":
                            // This is the one delete helper without the DownNew suffix; it still
                            // deletes by remote id only.
                            actionDelOrInsUpd = deleteEntryDown(actions.getId());
                            break;
                    }
                    break;
                case "l_product_field":
                    switch (actions.getType()) {
                        case "c":
                        case "u":
                            actionDelOrInsUpd = insertLProductFieldDownNew(resource, actions.getId()).ignoreElement();
                            break;
                        case "d":
                            actionDelOrInsUpd = deleteLProductFieldDownNew(actions.getId());
                            break;
                    }
                    break;
                case "l_operation_field":
                    switch (actions.getType()) {
                        case "c":
                        case "u":
                            actionDelOrInsUpd = insertLOperationFieldDownNew(resource, actions.getId()).ignoreElement();
                            break;
                        case "d":
                            actionDelOrInsUpd = deleteLOperationFieldDownNew(actions.getId());
                            break;
                    }
                    break;
                case "l_operation_tag":
                    switch (actions.getType()) {
                        case "c":
                        case "u":
                            actionDelOrInsUpd = insertLOperationTagDownNew(resource, actions.getId()).ignoreElement();
                            break;
                        case "d":
                            actionDelOrInsUpd = deleteLOperationTagDownNew(actions.getId());
                            break;
                    }
                    break;
            }
        }
        return actionDelOrInsUpd;
    }

    /**
     * Unlike the other upserts, this resolves only the inventory's own local id, because
     * inventories hold no reference to another table here.
     */
    private Single<Ids> updateNomInventoriesDownNew(final String resource, final String IdFirebase) {
        Gson gson = new Gson();
        // Gson parses when this method is called, not at subscription, so a malformed resource
        // throws straight out of executeAction.
        NomInventories nomInventory = gson.fromJson(resource, NomInventories.class);
        // The remote id always comes from the action, overriding any value inside the JSON.
        nomInventory.setIdNomInventoryFb(IdFirebase);
        return localRepository.getInventoryByIdRemote(IdFirebase).flatMap(nomInventoriesList -> {
            // If a local inventory already carries this remote id, its local key is copied so the
            // repository updates that row instead of adding another; with no match the local id
            // stays as parsed.
            if (nomInventoriesList.size()>0) {nomInventory.setIdNomInventory(nomInventoriesList.get(0).getIdNomInventory());}
            return repository.insertOrUpdateInventory(nomInventory, new DestinationSource(1)).map(ids -> ids);
        });
    }

    /**
     * Pattern shared by the upserts below: parse, set the remote id, look up the existing local
     * row and any referenced rows by their remote ids, then copy the first match's local key into
     * the parsed object before saving. Worked case: a tag whose idInventoryFb is empty gets an
     * empty-list source, so zip still emits and setIdInventory is skipped.
     */
    private Single<Ids> insertNomTagsDownNew(final String resource, final String IdFirebase) {
        Gson gson = new Gson();
        NomTags nomTags = gson.fromJson(resource, NomTags.class);
        nomTags.setIdNomTagFb(IdFirebase);
        // Placeholder source so zip always has a value for the inventory slot, even when the JSON
        // names no inventory.
        Single<List<NomInventories>> singleNomInventories = Single.just(new ArrayList<>());
        if(nomTags.getIdInventoryFb()!=null && nomTags.getIdInventoryFb().length()>0){
            singleNomInventories = localRepository.getInventoryByIdRemote(nomTags.getIdInventoryFb());
        }
        // zip emits only after both lookups succeed; an error from either fails the whole upsert
        // and so the action.
        return Single.zip(
                localRepository.getTagByIdRemote(IdFirebase), singleNomInventories, (nomTagsList, nomInventoriesList) -> {
                    if (nomTagsList.size()>0) {nomTags.setIdNomTag(nomTagsList.get(0).getIdNomTag());}
                    if (nomInventoriesList.size()>0) {nomTags.setIdInventory(nomInventoriesList.get(0).getIdNomInventory());}
                    return nomTags;
                }).flatMap(nomTagsZip -> repository.insertOrUpdateTag(nomTagsZip, new DestinationSource(1)));
    }

    /**
     * Same resolution as for tags: an existing unit with this remote id gives its local key, and
     * the inventory remote id is mapped to its local key.
     */
    private Single<Ids> insertNomMusDownNew(final String resource, final String IdFirebase) {
        Gson gson = new Gson();
        NomMu nomMu = gson.fromJson(resource, NomMu.class);
        nomMu.setIdNomMuFb(IdFirebase);
        Single<List<NomInventories>> singleNomInventories = Single.just(new ArrayList<>());
        if(nomMu.getIdInventoryFb()!=null && nomMu.getIdInventoryFb().length()>0){
            singleNomInventories = localRepository.getInventoryByIdRemote(nomMu.getIdInventoryFb());
        }
        return Single.zip(
                localRepository.getMuByIdRemote(IdFirebase), singleNomInventories, (nomMusList, nomInventoriesList) -> {
                    if (nomMusList.size()>0) {nomMu.setIdNomMu(nomMusList.get(0).getIdNomMu());}
                    if (nomInventoriesList.size()>0) {nomMu.setIdInventory(nomInventoriesList.get(0).getIdNomInventory());}
                    return nomMu;
                }).flatMap(nomMuZip -> repository.insertOrUpdateMu(nomMuZip, new DestinationSource(1)));
    }

    /**
     * Categories follow the same pattern, keyed by their own remote id and their inventory's
     * remote id.
     */
    private Single<Ids> insertNomCategoriesDownNew(final String resource, final String IdFirebase) {
        Gson gson = new Gson();
        NomCategories nomCategory = gson.fromJson(resource, NomCategories.class);
        nomCategory.setIdNomCategoryFb(IdFirebase);
        Single<List<NomInventories>> singleNomInventories = Single.just(new ArrayList<>());
        if(nomCategory.getIdInventoryFb()!=null && nomCategory.getIdInventoryFb().length()>0){
            singleNomInventories = localRepository.getInventoryByIdRemote(nomCategory.getIdInventoryFb());
        }
        return Single.zip(
                localRepository.getCategoryByIdRemote(IdFirebase), singleNomInventories, (nomCategoriesList, nomInventoriesList) -> {
                    if (nomCategoriesList.size()>0) {nomCategory.setIdNomCategory(nomCategoriesList.get(0).getIdNomCategory());}
                    if (nomInventoriesList.size()>0) {nomCategory.setIdInventory(nomInventoriesList.get(0).getIdNomInventory());}
                    return nomCategory;
                }).flatMap(nomCategoriesZip -> repository.insertOrUpdateCategory(nomCategoriesZip, new DestinationSource(1)));
    }

    /**
     * Locations follow the same pattern; only the first row of each lookup list is used.
     */
    private Single<Ids> insertNomLocationsDownNew(final String resource, final String IdFirebase) {
        Gson gson = new Gson();
        NomLocations nomLocation = gson.fromJson(resource, NomLocations.class);
        nomLocation.setIdNomLocationFb(IdFirebase);
        Single<List<NomInventories>> singleNomInventories = Single.just(new ArrayList<>());
        if(nomLocation.getIdInventoryFb()!=null && nomLocation.getIdInventoryFb().length()>0){
            singleNomInventories = localRepository.getInventoryByIdRemote(nomLocation.getIdInventoryFb());
        }
        return Single.zip(
                localRepository.getLocationByIdRemote(IdFirebase), singleNomInventories, (nomLocationsList, nomInventoriesList) -> {
                    if (nomLocationsList.size()>0) {nomLocation.setIdNomLocation(nomLocationsList.get(0).getIdNomLocation());}
                    if (nomInventoriesList.size()>0) {nomLocation.setIdInventory(nomInventoriesList.get(0).getIdNomInventory());}
                    return nomLocation;
                }).flatMap(nomLocationsZip -> repository.insertOrUpdateLocation(nomLocationsZip, new DestinationSource(1)));
    }

    /**
     * The existing NomFields row is found with getProductFieldByIdRemote and saved through
     * insertOrUpdateProductField.
     */
    private Single<Ids> insertNomFieldsDownNew(final String resource, final String IdFirebase) {
        Gson gson = new Gson();
        NomFields nomField = gson.fromJson(resource, NomFields.class);
        nomField.setIdNomFieldFb(IdFirebase);
        Single<List<NomFields>> singleNomField = localRepository.getProductFieldByIdRemote(IdFirebase);
        Single<List<NomInventories>> singleNomInventories = Single.just(new ArrayList<>());
        if(nomField.getIdInventoryFb()!=null && nomField.getIdInventoryFb().length()>0){
            singleNomInventories = localRepository.getInventoryByIdRemote(nomField.getIdInventoryFb());
        }

        return Single.zip(
                singleNomField, singleNomInventories, (nomFieldsList, nomInventoriesList) -> {
                    if (nomFieldsList.size()>0) {nomField.setIdNomField(nomFieldsList.get(0).getIdNomField());}
                    if (nomInventoriesList.size()>0) {nomField.setIdInventory(nomInventoriesList.get(0).getIdNomInventory());}
                    return nomField;
                }).flatMap(nomFieldsZip -> repository.insertOrUpdateProductField(nomFieldsZip, new DestinationSource(1)));
    }

    /**
     * The existing row is found with getOperationFieldByIdRemote and saved through
     * insertOrUpdateEntryField.
     */
    private Single<Ids> insertNomOperationFieldsDownNew(final String resource, final String IdFirebase) {
        Gson gson = new Gson();
        NomOperationFields nomOperationFields = gson.fromJson(resource, NomOperationFields.class);
        nomOperationFields.setIdNomOperationFieldFb(IdFirebase);
        Single<List<NomOperationFields>> singleNomOperationField = localRepository.getOperationFieldByIdRemote(IdFirebase);
        Single<List<NomInventories>> singleNomInventories = Single.just(new ArrayList<>());
        if(nomOperationFields.getIdInventoryFb()!=null && nomOperationFields.getIdInventoryFb().length()>0){
            singleNomInventories = localRepository.getInventoryByIdRemote(nomOperationFields.getIdInventoryFb());
        }

        return Single.zip(
                singleNomOperationField, singleNomInventories, (nomFieldsList, nomInventoriesList) -> {
                    if (nomFieldsList.size()>0) {nomOperationFields.setIdNomOperationField(nomFieldsList.get(0).getIdNomOperationField());}
                    if (nomInventoriesList.size()>0) {nomOperationFields.setIdInventory(nomInventoriesList.get(0).getIdNomInventory());}
                    return nomOperationFields;
                }).flatMap(nomFieldsZip -> repository.insertOrUpdateEntryField(nomFieldsZip, new DestinationSource(1)));
    }

    /**
     * Upserts an operation-history entry, resolving its own local key and the local keys of its
     * product and location.
     */
    private Single<Ids> insertNomEntryDownNew(final String resource, final String IdFirebase) {
        Gson gson = new Gson();
        DOperationsHistory entry = gson.fromJson(resource, DOperationsHistory.class);
        entry.setIdDOperationHistoryFb(IdFirebase);
        // The local timestamp is set on every create or update from the current time, replacing
        // any value from the JSON; the same value is later passed to the worker.
        entry.setAddedLocally(Functions.getDateTime());

        Single<List<DOperationsHistory>> singleEntry = localRepository.getEntryByIdRemote(IdFirebase);
        Single<List<NomProducts>> singleProduct = Single.just(new ArrayList<>());
        // length() is called without a null check here and for idLocationFb, so the resource must
        // carry both fields, as strings that may be empty.
        if(entry.getIdProductFb().length()>0){
            singleProduct =  localRepository.getProductByIdRemote(entry.getIdProductFb());
        }

        Single<List<NomLocations>> singleLocation = Single.just(new ArrayList<>());
        if(entry.getIdLocationFb().length()>0){
            singleLocation =  localRepository.getLocationByIdRemote(entry.getIdLocationFb());
        }

        // Three-way zip: entry, product and location lookups must all succeed before the merged
        // entry is saved.
        return Single.zip(
                singleEntry, singleProduct, singleLocation, (entryList, productList, locationList) -> {
                    if (entryList.size()>0) {entry.setIdDOperationHistory(entryList.get(0).getIdDOperationHistory());}
                    if (productList.size()>0) {entry.setIdProduct(productList.get(0).getIdNomProduct());}
                    if (locationList.size()>0) {entry.setIdLocation(locationList.get(0).getIdNomLocation());}
                    return entry;
                }).flatMap(dOperationsHistory -> {
                    Log.d(C.T3, dOperationsHistory.toString());
                    return repository.insertOrUpdateEntry(dOperationsHistory, new DestinationSource(1))
                    .map(ids -> {
                        // The worker is enqueued only after insertOrUpdateEntry emits its ids, and
                        // only for entries whose operation type is 2; other types return the ids
                        // untouched.
                        if(dOperationsHistory.getOperationType() == 2) {
                            //run a work to check minStock limits
                            MinStockWorker.enqueueWork(myApplication, dOperationsHistory.getAddedLocally());
                        }
                        return ids;
                    });
                });
    }

    /**
     * Upserts a product and resolves up to four references: inventory, main unit, alternative unit
     * and category.
     */
    private Single<Ids> insertNomProductsDownNew(final String resource, final String IdFirebase) {
        Gson gson = new Gson();
        NomProducts product = gson.fromJson(resource, NomProducts.class);
        product.setIdNomProductFb(IdFirebase);
        Single<List<NomProducts>> singleProduct = localRepository.getProductByIdRemote(IdFirebase);

        Single<List<NomInventories>> singleNomInventories = Single.just(new ArrayList<>());
        if(product.getIdInventoryFb()!=null && product.getIdInventoryFb().length()>0){
            singleNomInventories = localRepository.getInventoryByIdRemote(product.getIdInventoryFb());
        }

        // The main and alternative units are looked up separately through the same getMuByIdRemote
        // call, each only when its remote id is non-empty.
        Single<List<NomMu>> singleNomMu = Single.just(new ArrayList<>());
        if(product.getIdMUFb()!=null && product.getIdMUFb().length()>0){
            singleNomMu = localRepository.getMuByIdRemote(product.getIdMUFb());
        }

        Single<List<NomMu>> singleNomMuAlt = Single.just(new ArrayList<>());
        if(product.getIdAlternativeMUFb()!=null && product.getIdAlternativeMUFb().length()>0){
            singleNomMuAlt = localRepository.getMuByIdRemote(product.getIdAlternativeMUFb());
        }

        Single<List<NomCategories>> singleNomCategories = Single.just(new ArrayList<>());
        if(product.getIdCategoryFb()!=null && product.getIdCategoryFb().length()>0){
            singleNomCategories = localRepository.getCategoryByIdRemote(product.getIdCategoryFb());
        }

        // Five-way zip. Worked case: idMUFb "m1" found locally with local id 7, idAlternativeMUFb
        // empty. The alternative list is empty, so setIdAlternativeMU is skipped and keeps the
        // parsed value, while idMU becomes 7.
        return Single.zip(
                singleProduct, singleNomInventories, singleNomMu, singleNomMuAlt, singleNomCategories,
                (productList, inventoryList, muList, muAltList, categoryList) -> {

                    if (productList.size()>0) {product.setIdNomProduct(productList.get(0).getIdNomProduct());}
                    if (inventoryList.size()>0) {product.setIdInventory(inventoryList.get(0).getIdNomInventory());}
                    if (muList.size()>0) {product.setIdMU(muList.get(0).getIdNomMu());}
                    if (muAltList.size()>0) {product.setIdAlternativeMU(muAltList.get(0).getIdNomMu());}
                    if (inventoryList.size()>0) {product.setIdInventory(inventoryList.get(0).getIdNomInventory());}
                    if (categoryList.size()>0) {product.setIdCategory(categoryList.get(0).getIdNomCategory());}

                    return product;
                }).flatMap(productZip -> repository.insertOrUpdateProduct(productZip, new DestinationSource(1)));
    }

    /**
     * Upserts a product-to-field link, resolving the link itself, its product and its field from
     * their remote ids.
     */
    private Single<Ids> insertLProductFieldDownNew(final String resource, final String IdFirebase) {
        Gson gson = new Gson();
        LProductField lProductField = gson.fromJson(resource, LProductField.class);
        lProductField.setIdLProductFieldFb(IdFirebase);
        Single<List<LProductField>> singleLProductField = localRepository.getLProductFieldByIdRemote(IdFirebase);

        Single<List<NomProducts>> singleProduct = Single.just(new ArrayList<>());
        // length() is called without a null check here and for idFieldFb, so the resource must
        // carry both values.
        if(lProductField.getIdProductFb().length()>0){
            singleProduct =  localRepository.getProductByIdRemote(lProductField.getIdProductFb());
        }

        Single<List<NomFields>> singleFields = Single.just(new ArrayList<>());
        if(lProductField.getIdFieldFb().length()>0){
            singleFields =  localRepository.getProductFieldByIdRemote(lProductField.getIdFieldFb());
        }

        return Single.zip(
                singleLProductField, singleProduct, singleFields, (lProductFieldList, productList, fieldList) -> {
                    // On a match, both the remote and the local id of the stored link are copied
                    // into the parsed object.
                    if (lProductFieldList.size()>0) {
                        lProductField.setIdLProductFieldFb(lProductFieldList.get(0).getIdLProductFieldFb());
                        lProductField.setIdLProductField(lProductFieldList.get(0).getIdLProductField());
                    }
                    if (productList.size()>0) {lProductField.setIdProduct(productList.get(0).getIdNomProduct());}
                    if (fieldList.size()>0) {lProductField.setIdField(fieldList.get(0).getIdNomField());}
                    return lProductField;
                }).flatMap(lProductFieldZip -> repository.insertOrUpdateLProductField(lProductFieldZip, new DestinationSource(1)));
    }

    /**
     * Upserts an operation-to-field link; the operation is looked up among history entries and the
     * field among operation fields.
     */
    private Single<Ids> insertLOperationFieldDownNew(final String resource, final String IdFirebase) {
        Gson gson = new Gson();
        LOperationField lOperationField = gson.fromJson(resource, LOperationField.class);
        lOperationField.setIdLOperationFieldFb(IdFirebase);
        Single<List<LOperationField>> singleLProductField = localRepository.getLOperationFieldByIdRemote(IdFirebase);

        Single<List<DOperationsHistory>> singleEntry = Single.just(new ArrayList<>());
        // As with the other links, idOperationFb and idFieldFb are read with length() directly, so
        // both must be present in the JSON.
        if(lOperationField.getIdOperationFb().length()>0){
            singleEntry =  localRepository.getEntryByIdRemote(lOperationField.getIdOperationFb());
        }

        Single<List<NomOperationFields>> singleFields = Single.just(new ArrayList<>());
        if(lOperationField.getIdFieldFb().length()>0){
            singleFields =  localRepository.getOperationFieldByIdRemote(lOperationField.getIdFieldFb());
        }

        return Single.zip(
                singleLProductField, singleEntry, singleFields, (lOperationFieldList, entryList, fieldList) -> {
                    if (lOperationFieldList.size()>0) {
                        lOperationField.setIdLOperationFieldFb(lOperationFieldList.get(0).getIdLOperationFieldFb());
                        lOperationField.setIdLOperationField(lOperationFieldList.get(0).getIdLOperationField());
                    }
                    if (entryList.size()>0) {lOperationField.setIdOperation(entryList.get(0).getIdDOperationHistory());}
                    if (fieldList.size()>0) {lOperationField.setIdField(fieldList.get(0).getIdNomOperationField());}
                    return lOperationField;
                }).flatMap(lOperationFieldZip -> repository.insertOrUpdateLOperationField(lOperationFieldZip, new DestinationSource(1)));
    }

    /**
     * Upserts an operation-to-tag link, resolving the link, its history entry and its tag.
     */
    private Single<Ids> insertLOperationTagDownNew(final String resource, final String IdFirebase) {
        Gson gson = new Gson();
        LOperationTag lOperationTag = gson.fromJson(resource, LOperationTag.class);
        lOperationTag.setIdLOperationTagFb(IdFirebase);
        Single<List<LOperationTag>> singleLOperationTag = localRepository.getLOperationTagByIdRemote(IdFirebase);

        Single<List<DOperationsHistory>> singleEntry = Single.just(new ArrayList<>());
        if(lOperationTag.getIdOperationFb().length()>0){
            singleEntry =  localRepository.getEntryByIdRemote(lOperationTag.getIdOperationFb());
        }

        Single<List<NomTags>> singleTag = Single.just(new ArrayList<>());
        if(lOperationTag.getIdTagFb().length()>0){
            singleTag =  localRepository.getTagByIdRemote(lOperationTag.getIdTagFb());
        }

        return Single.zip(
                singleLOperationTag, singleEntry, singleTag, (lOperationTagList, entryList, tagList) -> {
                    // Only the local key is copied from an existing link; the remote id stays the
                    // one set from the action.
                    if (lOperationTagList.size()>0) {
                        lOperationTag.setIdLOperationTag(lOperationTagList.get(0).getIdLOperationTag());
                    }
                    if (entryList.size()>0) {lOperationTag.setIdOperation(entryList.get(0).getIdDOperationHistory());}
                    if (tagList.size()>0) {lOperationTag.setIdTag(tagList.get(0).getIdNomTag());}
                    return lOperationTag;
                }).flatMap(lOperationTagZip -> repository.insertOrUpdateLOperationTag(lOperationTagZip, new DestinationSource(1)));
    }

    /**
     * Deletes the local tag matching the remote id; what happens when no row matches is left to
     * the local data source.
     */
    private Completable deleteNomTagsDownNew(final String IdFirebase) {
        return localRepository.deleteTagByIdRemote(IdFirebase);
    }

    private Completable deleteNomProductsDownNew(final String IdFirebase) {
        return localRepository.deleteNomProductsByIdRemote(IdFirebase);
    }

    private Completable deleteEntryDown(final String IdFirebase) {
        return localRepository.deleteEntryByIdRemote(IdFirebase);
    }

    /**
     * Before deleting, this checks that the inventory has a default location. If it has none, the
     * delete is not attempted.
     */
    private Completable deleteNomLocationsDownNew(final String IdFirebase, final String IdInventoryFb) {
        return localRepository.getDefaultLocationByInventoryFb(IdInventoryFb)
                .flatMapCompletable(nomLocations -> {
                    if (nomLocations.isEmpty()) {
                        // Throwing inside flatMapCompletable fails the Completable.
                        // executeAllActions swallows that error, so the action is not marked
                        // executed for this user.
                        throw new Exception("No default location for inventory:" + IdInventoryFb);
                    } else {
                        return localRepository.deleteNomLocationsByIdRemote(IdFirebase);
                    }
                });
    }

    /**
     * andThen subscribes to deleteCategoryByIdRemote only after updateProductDeleteCategory
     * completes, and skips it if that call fails, so products are handled before the category row
     * goes.
     */
    private Completable deleteNomCategoriesDownNew(final String IdFirebase, final String IdInventoryFb) {
        return localRepository.updateProductDeleteCategory(IdFirebase, IdInventoryFb)
                .andThen(localRepository.deleteCategoryByIdRemote(IdFirebase, IdInventoryFb));
    }

    /**
     * Same order as for categories: updateProductDeleteMu runs first, and deleteMuByIdRemote runs
     * only if it completes.
     */
    private Completable deleteNomMusDownNew(final String IdFirebase, final String IdInventoryFb) {
        return localRepository.updateProductDeleteMu(IdFirebase, IdInventoryFb)
                .andThen(localRepository.deleteMuByIdRemote(IdFirebase, IdInventoryFb));
    }

    /**
     * The NomFields delete is keyed only by the remote id, with no inventory scope.
     */
    private Completable deleteNomFieldsDownNew(final String IdFirebase) {
        return localRepository.deleteNomFieldsByIdRemote(IdFirebase);
    }

    private Completable deleteNomOperationFieldsDownNew(final String IdFirebase) {
        return localRepository.deleteNomOperationFieldsByIdRemote(IdFirebase);
    }

    /**
     * Product-field links are removed by their own remote id only.
     */
    private Completable deleteLProductFieldDownNew(final String IdFirebase) {
        return localRepository.deleteLProductFieldByIdRemote(IdFirebase);
    }

    private Completable deleteLOperationFieldDownNew(final String IdFirebase) {
        return localRepository.deleteLOperationFieldByIdRemote(IdFirebase);
    }

    /**
     * Operation-tag links are removed by their own remote id only.
     */
    private Completable deleteLOperationTagDownNew(final String IdFirebase) {
        return localRepository.deleteLOperationTagByIdRemote(IdFirebase);
    }
}
