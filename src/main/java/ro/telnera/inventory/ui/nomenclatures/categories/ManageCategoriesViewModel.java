/*
 * Loads the categories of one inventory from GeneralRepository and keeps the latest list, plus an
 * id-to-name BiMap, for the activity to look up. getAllCategories refreshes both caches each time
 * the repository stream emits. getCategoryById and the activity's duplicate check read these
 * caches, so they hold data only after a first emission. Insert, update and delete calls go
 * straight to the repository.
 */
package ro.telnera.inventory.ui.nomenclatures.categories;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.model.db.NomCategories;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.pojo.Ids;

public class ManageCategoriesViewModel extends ViewModel {
    private final GeneralRepository mInventoriesRepository;
    private List<NomCategories> nomCategoriesList;
    /**
     * Rebuilt on every emission. If two categories in one list share a name, only the later one
     * keeps that name in the map.
     */
    BiMap<Integer, String> nomCategoriesBiMap;

    public ManageCategoriesViewModel(MyApplication application, GeneralRepository dataSource) {
        mInventoriesRepository = dataSource;
    }


    public Flowable<List<NomCategories>> getAllCategories(int IdInventory) {
        return mInventoriesRepository.getAllCategoriesByIdInventoryFlowable(IdInventory)
                .map(nomCategoriesList -> {
                    this.nomCategoriesList = nomCategoriesList;
                    // A fresh map on each emission drops the names of categories deleted since the
                    // previous one.
                    this.nomCategoriesBiMap = HashBiMap.create();
                    for (int i = 0; i < this.nomCategoriesList.size(); i++) {
                        int id = this.nomCategoriesList.get(i).getId();
                        String name = this.nomCategoriesList.get(i).getName();
                        nomCategoriesBiMap.forcePut(id, name);
                    }
                    return nomCategoriesList;
                });


    }


    public Single<Ids> insertOrUpdateCategory(NomCategories nomCategories, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateCategory(nomCategories, new DestinationSource(3, IdInventoryFb, true));
    }

    public NomCategories getCategoryById(int IdCategory) {
        NomCategories nomCategories = null;
        // Linear scan that returns the first category with the given id, or null when none
        // matches.
        for (int i = 0; i < nomCategoriesList.size(); i++) {
            if (nomCategoriesList.get(i).getId() == (IdCategory)) {
                nomCategories = this.nomCategoriesList.get(i);
                break;
            }
        }
        return nomCategories;
    }

    public Completable deleteCategory(NomCategories nomCategories, String IdInventoryFb) {
        return mInventoriesRepository.deleteCategory(nomCategories, new DestinationSource(3, IdInventoryFb, true));
    }

    public Completable updateProductDeleteCategory(NomCategories nomCategories) {
        // Uses IdNomCategory rather than the getId value that getCategoryById matches on, together
        // with the inventory id unboxed to int.
        return mInventoriesRepository.getLocalInventoriesDataSource().updateProductDeleteCategory(nomCategories.getIdNomCategory(), nomCategories.getIdInventory().intValue());
    }
    public Completable deleteLOperationTagByIdTag(int IdTag) {
        return mInventoriesRepository.deleteLOperationTagByIdTag(IdTag);
    }
    public Completable deleteLProductTag(int IdTag) {
        return mInventoriesRepository.deleteLProductTagByTag(IdTag);
    }
}
