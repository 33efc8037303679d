/*
 * Supplies the tag screen with data. It wraps the repository's tag stream, and as each list passes
 * through it caches the list and rebuilds a map from tag id to name. getTagById reads the cached
 * list, and the activity's duplicate-name check reads the map, so both are filled only after
 * getAllTags has been subscribed and has emitted. Writes and deletes go to the repository
 * unchanged.
 */
package ro.telnera.inventory.ui.nomenclatures.tags;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.model.db.NomTags;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.pojo.Ids;

public class ManageTagsViewModel extends ViewModel {
    private final GeneralRepository mInventoriesRepository;
    private List<NomTags> nomTagsList;
    /**
     * Id-to-name map rebuilt on each emission and read directly by the activity in the same
     * package.
     */
    BiMap<Integer, String> nomTagsBiMap;

    public ManageTagsViewModel(MyApplication application,
                               GeneralRepository dataSource) {
        mInventoriesRepository = dataSource;
    }

    public Flowable<List<NomTags>> getAllTags(int IdInventory) {
        // The map step runs for every list the repository emits, so the cache and the map are
        // refreshed before the subscriber receives the list.
        return mInventoriesRepository.getAllTagsFlowable(IdInventory).map(nomTagsList -> {
            this.nomTagsList = nomTagsList;

            // A new map for each emission, so names of deleted tags drop out.
            nomTagsBiMap = HashBiMap.create();
            for (int i = 0; i < this.nomTagsList.size(); i++) {
                // BiMap values must be unique, so when two tags share a name the later one keeps
                // the name.
                nomTagsBiMap.forcePut(this.nomTagsList.get(i).getId(), this.nomTagsList.get(i).getName());
            }

            return nomTagsList;
        });
    }

    /**
     * Wraps the inventory id in a DestinationSource with the same fixed arguments that deleteTag
     * uses.
     */
    public Single<Ids> insertOrUpdateTag(NomTags tag, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateTag(
                tag,
                new DestinationSource(
                        3,
                        IdInventoryFb,
                        true
                )
        );
    }

    /**
     * Linear scan of the last emitted list; returns null when no tag has the id.
     */
    public NomTags getTagById(int IdTag) {
        for (int i = 0; i < nomTagsList.size(); i++) {
            if (nomTagsList.get(i).getId() == IdTag) {
                return nomTagsList.get(i);
            }
        }

        return null;
    }

    public Single<List<NomTags>> getTagByIdSingle(int IdTag) {
        return mInventoriesRepository.getTagById(IdTag);
    }


    public Completable deleteTag(NomTags tag, String IdInventoryFb) {
        return mInventoriesRepository.deleteTag(
                tag,
                new DestinationSource(
                        3,
                        IdInventoryFb,
                        true
                )
        );
    }

    public Completable deleteLOperationTagByIdTag(int IdTag) {
        return mInventoriesRepository.deleteLOperationTagByIdTag(IdTag);
    }

    public Completable deleteLProductTag(int IdTag) {
        return mInventoriesRepository.deleteLProductTagByTag(IdTag);
    }
}
