/*
 * Exposes inventory data to the inventory list screens as RxJava streams, mostly by delegating to
 * GeneralRepository, its local data source and its remote data source. The inventory stream also
 * caches the latest list and an id-indexed SparseArray in fields the screen can read after an
 * emission. Heavier compositions gather products below their minimum stock per min-stock field,
 * copy product and entry field definitions into a new inventory, and resolve the users sharing an
 * inventory from its remote id. Nothing here subscribes; callers subscribe to the returned
 * streams.
 */
package ro.telnera.inventory.ui.inventories;

import android.app.Application;
import android.util.Log;
import android.util.SparseArray;

import androidx.lifecycle.ViewModel;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.db.other.NomProductsWithStockAndMinField;
import ro.telnera.inventory.data.model.exceptions.ExceptionInventoryDoesNotHaveAMinStockField;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.others.Users;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.data.model.pojo.OneTransactionToDisplay;
import ro.telnera.inventory.utils.C;

public class InventoryListViewModel extends ViewModel {
    private final GeneralRepository mInventoriesRepository;
    /**
     * Set only by the map step in getNomInventories, so both stay null until that stream first
     * emits.
     */
    List<NomInventories> nomInventoriesList;
    NomInventories openedInventory;
    SparseArray<NomInventories> nomInventoriesSa;

    public boolean isSync = true;
    public boolean isPremium = true;

    /**
     * The application argument is not kept; only the repository is stored.
     */
    public InventoryListViewModel(Application application, GeneralRepository inventoriesRepository){
        this.mInventoriesRepository = inventoriesRepository;
    }

    public Flowable<List<NomInventories>> getNomInventories(){
        return mInventoriesRepository.getNomInventoriesFlowable()
                .map(nomInventories -> {
                    nomInventoriesList = nomInventories;
                    // The SparseArray is rebuilt on every emission, keyed by getIdNomInventory, so
                    // lookups follow the latest list; with duplicate ids the later list entry
                    // replaces the earlier one. For a list with ids 5 and 9,
                    // nomInventoriesSa.get(9) returns the second element and get(7) returns null.
                    nomInventoriesSa = new SparseArray<>();

                    for (int i = 0; i < nomInventories.size(); i++) {
                        nomInventoriesSa.put(nomInventories.get(i).getIdNomInventory(), nomInventories.get(i));
                    }
                    return nomInventoriesList;
                });
    }

    public Single<Integer> getNumOfProductsWithEntries(NomInventories selectedNomInventories){
        return mInventoriesRepository.getNumOfProductsWithEntries(selectedNomInventories);
    }

    public Single<Integer> getNumOfProductsWithStock(NomInventories selectedNomInventories){
        return mInventoriesRepository.getNumOfProductsWithStock(selectedNomInventories);
    }

    public Single<List<OneTransactionToDisplay>> getLastTransactions(NomInventories selectedNomInventories){
        return mInventoriesRepository.getLastTransactions(selectedNomInventories);
    }

    public Single<List<List<NomProductsWithStockAndMinField>>> getProductsLowOnStock(NomInventories selectedNomInventory){
        //get all MinStock fields for the inventory; if no fields are found, throw exception

        return mInventoriesRepository.getLocalInventoriesDataSource().getMinStockFieldsByInventory(selectedNomInventory.getIdNomInventory())
                .flatMap(nomFields -> {
                   // Throwing inside flatMap makes the returned Single fail with
                   // ExceptionInventoryDoesNotHaveAMinStockField, so callers get the error path
                   // instead of an empty outer list when the inventory has no min-stock field.
                   if (nomFields.size() == 0){
                        throw new ExceptionInventoryDoesNotHaveAMinStockField();
                   }

                    //for each MinStockField, get products that stock is lower than the min stock
                    return Observable.fromIterable(nomFields)
                            .flatMapSingle(nomFields1 -> {
                                Log.d(C.T3, "nomFields.getIdInventory(): " + nomFields1.getIdInventory());
                                Log.d(C.T3, "nomFields.getIdNomField(): " + nomFields1.getIdNomField());
                                return mInventoriesRepository.getLocalInventoriesDataSource().getAllProductsWithStockLessThanMinStock(nomFields1.getIdInventory(), nomFields1.getIdNomField());
                            })
                            .toList();
                })
                .map(listOfLists -> {
                    Log.d(C.T3, "Total MinStock fields: " + listOfLists.size());
                    return listOfLists;
                });
    }

    public Single<List<NomInventories>> getInventoriesWithNfcField() {
        return mInventoriesRepository.getInventoriesWithNfcField();
    }

    public Single<List<NomProducts>> getProductByInventoryAndFieldValue(int idInventory, String value){
        return mInventoriesRepository.getProductByInventoryAndFieldValue(idInventory, value);
    }

    public Single<Ids> insertOrUpdateInventory(NomInventories nomInventories){
        return mInventoriesRepository.insertOrUpdateInventory(nomInventories, new DestinationSource(3, nomInventories.getIdNomInventoryFb(), true));
    }
    
    public Single<Ids> insertDefaultLocation(NomLocations nomLocation){
        return mInventoriesRepository.insertOrUpdateLocation(nomLocation, new DestinationSource(1, null, true));
    }

    public Single<Ids> insertOrUpdateEntryField(NomOperationFields nomOperationFields){
        return mInventoriesRepository.insertOrUpdateEntryField(nomOperationFields,  new DestinationSource(1, null, true));
    }

    public Single<List<NomInventories>> getInventoryById(int idInventory){
        return mInventoriesRepository.getInventoryById(idInventory);
    }

    public Single<List<DOperationsHistory>> getEntriesByIdInventory(int idInventory){
        return mInventoriesRepository.getAllEntriesByIdInventorySingle(idInventory);
    }

    public Completable deleteInventory(NomInventories nomInventories){
        return mInventoriesRepository.deleteInventory(nomInventories);
    }

    public Completable deleteSharedInventories(){
        return mInventoriesRepository.getLocalInventoriesDataSource().deleteSharedInventories();
    }

    public Completable deleteRegistrationTokenFromUser(String UID, String registrationToken){
        return mInventoriesRepository.getRemoteDataSource().deleteRegistrationTokenFromUser(UID, registrationToken);
    }

    public Completable copyProductAndEntryFieldsFromLastInventory(int idInventoryDestination, int inventoryType) {
        // When either flavor constant equals "gplay", the fields come from the matching repository
        // insert instead of an earlier inventory, and the ENGIE check wins if both match.
        if ("gplay".equals(C.FLAVOR_ENGIE)){
            return mInventoriesRepository.insertEngieFieldsForNewInventory(idInventoryDestination, inventoryType);
        } else if ("gplay".equals(C.FLAVOR_CCU)){
            return mInventoriesRepository.insertCCUFieldsForNewInventory(idInventoryDestination, inventoryType);
        }

        return mInventoriesRepository.getSecondLastInventory(inventoryType) //return the  penultimate inventory and copy its product fields and entry fields
                .flatMapCompletable(inventories -> {

                    // No-op Completables are the defaults, so when no earlier inventory is
                    // returned the merge completes at once without copying anything.
                    Completable copyProductFieldsCompletable = Completable.fromAction(() -> {});
                    Completable copyEntryFieldsCompletable = Completable.fromAction(() -> {});

                    if (inventories.size() > 0){
                        //copy all product fields of the source inventory
                            copyProductFieldsCompletable = mInventoriesRepository.getAllProductFieldsByIdInventorySingle(inventories.get(0).getIdNomInventory())
                                    .flatMapCompletable(nomFields -> {
                                        return Observable.fromIterable(nomFields)
                                                .flatMapSingle(nomFields1 -> {
                                                    // Each copy keeps the name, type, order and required
                                                    // and hidden flags but points at
                                                    // idInventoryDestination, with "" as the last
                                                    // argument, and is saved as a new product field.
                                                    NomFields copyField = new NomFields(nomFields1.getName(), nomFields1.getIdType(),
                                                            nomFields1.getOrder(), nomFields1.getIsRequired(), nomFields1.getIsHidden(),
                                                            idInventoryDestination, "");
                                                    // toList().ignoreElement() waits for every insert to
                                                    // finish and drops the returned Ids.
                                                    return mInventoriesRepository.insertOrUpdateProductField(copyField, new DestinationSource(1, null, true));
                                                }).toList().ignoreElement();
                                    });

                        //copy all entry fields of the source inventory
                        copyEntryFieldsCompletable = mInventoriesRepository.getAllEntryFieldsByIdInventorySingle(inventories.get(0).getIdNomInventory())
                                    .flatMapCompletable(nomOperationFields -> Observable.fromIterable(nomOperationFields)
                                            .flatMapSingle(nomOperationFields1 -> {
                                                if (nomOperationFields1.getIdType() == 101){//fields of type 101 are not copied
                                                    // A placeholder Ids keeps this branch a Single like
                                                    // the insert branch; ignoreElement discards it.
                                                    return Single.fromCallable(() -> new Ids(Long.valueOf(0), ""));
                                                }
                                                NomOperationFields copiedField = new NomOperationFields(nomOperationFields1.getName(), nomOperationFields1.getIdType(), idInventoryDestination, "");
                                                return mInventoriesRepository.insertOrUpdateEntryField(copiedField, new DestinationSource(1, null, true));
                                            }).toList().ignoreElement());
                    }

                    // mergeArray runs both copies concurrently and completes when both do; an
                    // error in either ends the merged Completable with that error.
                    return Completable.mergeArray(copyProductFieldsCompletable, copyEntryFieldsCompletable);
                });
    }

    Single<List<Users>> getUsersWithSharedAccessToAnInventory(String inventoryIdFb){
        // For a null or empty inventoryIdFb no remote call is made, and the result is an empty
        // user list.
        Single<List<String>> usersUIDListSingle = Single.fromCallable(ArrayList::new); //empty list when the inventory has no remote id

        if (inventoryIdFb != null && inventoryIdFb.length() > 0){
            usersUIDListSingle = mInventoriesRepository.getRemoteDataSource().getUsersWithAccess(inventoryIdFb);
        }
        return usersUIDListSingle.flatMap(
                strings -> Observable.fromIterable(strings)
                        .flatMapSingle(uid -> mInventoriesRepository.getRemoteDataSource().getUserByUID(uid)
                                .map(usersWithUID -> {
                                    // getUserByUID returns a list; only its first entry receives
                                    // the uid, since the uid is attached here.
                                    if (usersWithUID.size() > 0) {
                                        usersWithUID.get(0).setUid(uid);
                                    }
                                    return usersWithUID;
                                }))
                        .toList()
                        .map(listOfList -> {
                            // UIDs with no matching user are dropped: with UIDs a and b where only
                            // b resolves, the result holds b's user only, and its order can follow
                            // the order in which the lookups complete.
                            List<Users> usersList = new ArrayList<>();
                            for (int i = 0; i < listOfList.size(); i++) {
                                if (listOfList.get(i).size() > 0) {
                                    usersList.add(listOfList.get(i).get(0));
                                }
                            }
                            return usersList;
                        }));
    }
}
