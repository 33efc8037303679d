/*
 * Backs the inventory-sharing screen with two reactive operations built on the remote and local
 * data sources, which the constructor takes from the repository once. One revokes a user's access
 * to a shared inventory, and when that user is the signed-in one it also converts the local copy.
 * The other turns the ids of users with access into user records.
 */
package ro.telnera.inventory.ui.sharing;

import androidx.lifecycle.ViewModel;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.local.db.ILocalDataSource;
import ro.telnera.inventory.data.model.others.Users;
import ro.telnera.inventory.data.remote.IRemoteDataSource;
import ro.telnera.inventory.utils.Functions;

public class ShareInventoryActivityViewModel extends ViewModel {
    private final GeneralRepository mInventoriesRepository;
    private final IRemoteDataSource serverRepository;
    private final ILocalDataSource localRepository;
    public List<Users> addedUsersList = new ArrayList<>();
    private MyApplication app;

    public ShareInventoryActivityViewModel(MyApplication myApplication, GeneralRepository inventoriesRepository) {
        this.app = myApplication;
        this.mInventoriesRepository = inventoriesRepository;
        this.serverRepository = inventoriesRepository.getRemoteDataSource();
        this.localRepository = inventoriesRepository.getLocalInventoriesDataSource();
    }

    /**
     * Both removals are merged, so they run at the same time. The result completes when both
     * finish and fails on the first error. userId must not be null, since equals is called on it.
     */
    Completable removeUserFromSharedInventory(String sharedInventoryId, String userId) {
        Completable removeFromFirestore = this.serverRepository.removeUserFromSharedInventory(sharedInventoryId, userId);
        Completable removeFromRoom;
        // The local database changes only when the removed user matches
        // Functions.getFirebaseAuthUserId(). For anyone else a no-op Completable keeps the merge
        // the same shape.
        if (userId.equals(Functions.getFirebaseAuthUserId())) {
            removeFromRoom = this.localRepository.updateSharedInventoryToLocalInventory(sharedInventoryId);
        } else {
            removeFromRoom = Completable.fromAction(() -> {
            });
        }
        return Completable.mergeArray(removeFromFirestore, removeFromRoom);
    }

    Single<List<Users>> getUsersWithSharedAccessToAnInventory(String inventoryId) {
        // The default is an empty list, so a null or empty inventoryId gives an empty result
        // without a server call.
        Single<List<String>> getUserIds = Single.fromCallable(ArrayList::new);
        if (inventoryId != null && inventoryId.length() > 0) {
            getUserIds = this.serverRepository.getUsersWithAccess(inventoryId);
        }
        // getUserByUID returns a list per id, and an empty list means no record was found.
        // flatMapSingle merges lookups as they finish, so output order may differ from id order.
        // One failed lookup fails the whole Single.
        return getUserIds.flatMap(userIds -> {
            return Observable.fromIterable(userIds)
                    .flatMapSingle(userid -> {
                        return this.serverRepository.getUserByUID(userid)
                                .map(user -> {
                                    if (user.size() > 0) {
                                        // The record is stamped with the id that was used to find
                                        // it.
                                        user.get(0).setUid(userid);
                                    }
                                    return user;
                                });
                    }).toList()
                    .map(usersList -> {
                        // Only the first record of each non-empty lookup is kept. For example,
                        // three ids with one missing give a list of two.
                        List<Users> users = new ArrayList<>();
                        for (int i = 0; i < usersList.size(); i++) {
                            if (usersList.get(i).size() > 0) {
                                users.add(usersList.get(i).get(0));
                            }
                        }
                        return users;
                    });
        });
    }
}
