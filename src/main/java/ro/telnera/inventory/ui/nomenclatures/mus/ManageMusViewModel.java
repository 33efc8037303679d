/*
 * Supplies the measurement-unit screen with its data. getAllMus wraps the repository's unit
 * stream, and on each emission it caches the list and rebuilds an id-to-name BiMap. The activity
 * uses that map for lookups by id and for duplicate-name checks. The other methods forward
 * inserts, updates and deletes to the repository, each with a DestinationSource built from the
 * inventory's remote id.
 */
package ro.telnera.inventory.ui.nomenclatures.mus;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.model.db.NomMu;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.pojo.Ids;

public class ManageMusViewModel extends ViewModel {
    private final GeneralRepository mInventoriesRepository;
    /**
     * Maps unit id to name. Being a BiMap, its names are unique, so when two units share a name
     * only the later one keeps it.
     */
    BiMap<Integer, String> nomMusBiMap;
    /**
     * Set only inside getAllMus; getMuById reads it, so lookups work only after the first
     * emission.
     */
    private List<NomMu> nomMusList;

    public ManageMusViewModel(MyApplication application, GeneralRepository dataSource) {
        mInventoriesRepository = dataSource;
    }

    public Flowable<List<NomMu>> getAllMus(int IdInventory) {
        return mInventoriesRepository.getAllMuFlowable(IdInventory)
                .map(nomMus -> {
                    nomMusList = nomMus;
                    nomMusBiMap = HashBiMap.create();
                    for (int i = 0; i < nomMusList.size(); i++) {
                        // forcePut rather than put, because a BiMap's put throws when the name is
                        // already bound to another id.
                        nomMusBiMap.forcePut(nomMusList.get(i).getId(), nomMusList.get(i).getName());
                    }
                    return nomMus;
                });
    }

    /**
     * Linear scan on getId; returns the first match, or null when no cached unit has that id.
     */
    public NomMu getMuById(int IdMu) {
        NomMu nomMu = null;
        for (int i = 0; i < nomMusList.size(); i++) {
            if (nomMusList.get(i).getId() == IdMu) {
                nomMu = nomMusList.get(i);
                break;
            }
        }
        return nomMu;
    }

    public Single<Ids> insertOrUpdateMu(NomMu NomMu, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateMu(NomMu, new DestinationSource(3, IdInventoryFb, true));
    }

    public Completable deleteMu(NomMu NomMu, String IdInventoryFb) {
        return mInventoriesRepository.deleteMu(NomMu, new DestinationSource(3, IdInventoryFb, true));
    }

    public Completable updateProductDeleteMu(NomMu selectedNomMus) {
        // Goes straight to the local data source, keyed by the unit's getIdNomMu and its inventory
        // id.
        return mInventoriesRepository.getLocalInventoriesDataSource().updateProductDeleteMu(selectedNomMus.getIdNomMu(), selectedNomMus.getIdInventory());
    }

    public Completable deleteLOperationTagByIdTag(int IdTag) {
        return mInventoriesRepository.deleteLOperationTagByIdTag(IdTag);
    }

    public Completable deleteLProductTag(int IdTag) {
        return mInventoriesRepository.deleteLProductTagByTag(IdTag);
    }
}
