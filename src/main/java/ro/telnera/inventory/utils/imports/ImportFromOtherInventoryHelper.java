/*
 * Copies one inventory's data into another as RxJava Completables run against ImportsViewModel.
 * Tags, categories and measure units are copied first, in parallel, and categories and units
 * record old-to-new local id pairs in two instance maps. Only after all three finish are products
 * with field values, the target's parent link and locations copied. The product step reads those
 * maps to rewire references. Each copied record has its local id set to 0 and its Fb ids cleared
 * before it goes to an insertOrUpdate method with the target's Fb id.
 */
package ro.telnera.inventory.utils.imports;

import android.util.Log;
import android.util.Pair;
import android.util.SparseIntArray;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.other.NomProductsWithFields;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.imports.ImportsViewModel;
import ro.telnera.inventory.utils.C;

public class ImportFromOtherInventoryHelper {

    private BaseActivity mActivity;
    /**
     * Filled by copyCategories and copyMus and read by copyProductsWithFieldValues. Entries from
     * an earlier copy stay if the instance is reused.
     */
    private Map<Integer, Integer> oldIdCategoryToNewIdCategory = new HashMap<>();
    private Map<Integer, Integer> oldIdMuToNewIdMu = new HashMap<>();

    public ImportFromOtherInventoryHelper(BaseActivity activity) {
        this.mActivity = activity;
    }

    public Completable copyOneInventoryToAnother(ImportsViewModel mViewModel, NomInventories fromNomInventories, NomInventories toNomInventories) {
        // The andThen barrier matters because products are remapped through the category and unit
        // maps, which are only complete once the first merge finishes. All six Completables are
        // built at once, so updateInventoryChild changes toNomInventories as soon as this method
        // is called, even before subscription.
        return Completable.mergeArray(
                copyTags(mViewModel, fromNomInventories.getId(), toNomInventories),
                copyCategories(mViewModel, fromNomInventories.getId(),toNomInventories),
                copyMus(mViewModel, fromNomInventories.getId(), toNomInventories)
        )
                .andThen(
                Completable.mergeArray(
                copyProductsAndFields(mViewModel, fromNomInventories, toNomInventories),
                updateInventoryChild(mViewModel, fromNomInventories, toNomInventories),
                copyLocations(mViewModel, fromNomInventories.getId(), toNomInventories)
        ));
    }


    private Completable copyProductsAndFields(ImportsViewModel mViewModel, NomInventories fromIdInventory, NomInventories toIdInventory) {
        Single<List<NomFields>> getOldFieldsSingle = mViewModel.getAllProductAndSystemFieldsByIdInventorySingle(fromIdInventory.getIdNomInventory());
        // The target's existing product fields are deleted first. The source-fields Single built
        // above is only subscribed after the delete completes.
        return mViewModel.deleteAllProductFieldsByInventory(toIdInventory.getIdNomInventory())
                .andThen(getOldFieldsSingle)
                /*
                 * insert old field and return Ids from the inserted fields
                 * */
                .flatMapCompletable(oldFields -> {
                    Log.d(C.T3, "deleteAllProductFieldsByInventory");
                    // Each source field becomes a new NomFields bound to the target inventory,
                    // keeping its name, type, order, flags and extra.
                    return Observable.fromIterable(oldFields).flatMapSingle(oldField -> {
                        NomFields newNomField = new NomFields(
                                oldField.getName(), oldField.getIdType(), oldField.getOrder(),
                                oldField.getIsRequired(),oldField.getIsHidden(), oldField.getIsSystemField(),
                                oldField.getExtra(), toIdInventory.getIdNomInventory(), "");
                        return mViewModel.insertOrUpdateNomField(newNomField, toIdInventory.getIdNomInventoryFb());
                    })
                            .toList()
                            .flatMapCompletable(newFieldTemp -> {
                                Log.d(C.T3, "Fields inserted");
                                //map the new ids to the old ids
                                SparseIntArray oldFieldNewFieldMapping = new SparseIntArray();
                                for (int i = 0; i < oldFields.size(); i++)
                                    oldFieldNewFieldMapping.put(oldFields.get(i).getIdNomField(), newFieldTemp.get(i).getLocalId().intValue());

                                return copyProductsWithFieldValues(mViewModel, fromIdInventory.getIdNomInventory(), toIdInventory, oldFieldNewFieldMapping);
                            });
                });
    }

    private Completable copyProductsWithFieldValues(ImportsViewModel mViewModel, int fromIdInventory, NomInventories toIdInventory, SparseIntArray oldFieldNewFieldMapping) {
        Single<List<NomProductsWithFields>> getAllProductsSingle = mViewModel.getAllProductWithFieldValuesByIdInventory(fromIdInventory);
        Single<Map<Integer, Double>> getStockValuesSingle = mViewModel.getStockValues(fromIdInventory);
        // Products with their field values and the stock map are loaded together before any
        // product is written.
        return Single.zip(getAllProductsSingle, getStockValuesSingle, Pair::new)
                .flatMapCompletable(listListPair -> {
                    Log.d(C.T3, "Single.zip(getAllProductsSingle,getStockValuesSingle)");
                    List<NomProductsWithFields> allProductsList = listListPair.first;
                    Map<Integer, Double> stockValuesMap = listListPair.second;
                    AtomicInteger index = new AtomicInteger();
                    return Observable.fromIterable(allProductsList)
                            .flatMapSingle(product -> {
                                // The counter serves only to log progress every 50th product.
                                index.getAndIncrement();
                                if (index.get() % 50 == 0) Log.d(C.T3, "Index: "+index.get() + " PRODUCT: "+product.getShortName());

                                // The old id is kept before the reset because the stock map is
                                // keyed by the source product id.
                                int oldProductId = product.getIdNomProduct();
                                //clean the ids
                                product.setIdNomProduct(0);
                                product.setIdInventory(toIdInventory.getIdNomInventory());
                                product.setIdNomProductFb("");
                                product.setIdInventoryFb("");
                                product.setIdMUFb("");
                                product.setIdAlternativeMUFb("");
                                product.setIdCategoryFb("");
                                //inventory type 1: book value starts at 0
                                if (toIdInventory.getType() == 1)
                                    product.setBookValue(0d);
                                //inventory type 2: book value starts as the stock from the source inventory
                                if (toIdInventory.getType() == 2 && stockValuesMap.containsKey(oldProductId))
                                    product.setBookValue(stockValuesMap.get(oldProductId));

                                // Category and unit ids with no entry in the maps keep the
                                // source's value. A type-2 target product missing from the stock
                                // map keeps its copied book value.
                                if (oldIdCategoryToNewIdCategory.containsKey(product.getIdCategory())) {
                                    product.setIdCategory(oldIdCategoryToNewIdCategory.get(product.getIdCategory()));
                                }
                                if (oldIdMuToNewIdMu.containsKey(product.getIdMU())) {
                                    product.setIdMU(oldIdMuToNewIdMu.get(product.getIdMU()));
                                }
                                if (oldIdMuToNewIdMu.containsKey(product.getIdAlternativeMU())) {
                                    product.setIdAlternativeMU(oldIdMuToNewIdMu.get(product.getIdAlternativeMU()));
                                }
                                return mViewModel.insertOrUpdateProduct(product, toIdInventory.getIdNomInventoryFb())
                                        .flatMap(ids -> Observable.fromIterable(product.getFieldValues())
                                                .flatMapSingle(productFieldValue -> {
                                                    // Each value is linked to the new product's local id
                                                    // and to the new field id from the mapping.
                                                    // SparseIntArray.get returns 0 for a field id that
                                                    // has no mapping.
                                                    LProductField lProductField = new LProductField(ids.getLocalId().intValue(), "", oldFieldNewFieldMapping.get(productFieldValue.getIdField()), "", productFieldValue.getValue());
                                                    Single<Ids> emptySingle = Single.fromCallable(() -> new Ids(0L, "0") );
                                                    // Blank or whitespace-only values are not written; a
                                                    // placeholder Ids(0, "0") is emitted instead, so
                                                    // every value still yields one item.
                                                    return (productFieldValue.getValue().trim().length()) > 0 ? mViewModel.insertOrUpdateLProductField(lProductField, toIdInventory.getIdNomInventoryFb()) : emptySingle;
                                                }).toList());

                            }).toList().ignoreElement();
                });
    }

    private Completable updateInventoryChild(ImportsViewModel mViewModel, NomInventories fromIdInventory, NomInventories toIdInventory) {
        Completable updateInventoryCompletable = Completable.fromAction(() -> {});
        // Only a root type-1 source copied into a type-2 target is linked. The target gets the
        // source id as parent and status 1 and keeps its Fb id when it is saved. In every other
        // case a no-op Completable is returned. These changes happen when the method is called,
        // not on subscription.
        if(fromIdInventory.getIdParent() == null && toIdInventory.getType() == 2 && fromIdInventory.getType() == 1) {
            toIdInventory.setIdParent(fromIdInventory.getId());
            toIdInventory.setStatus(1);
            return updateInventoryCompletable = mViewModel.insertOrUpdateInventory(toIdInventory,toIdInventory.getIdNomInventoryFb())
                    .ignoreElement();
        }
        return updateInventoryCompletable;
    }


    private Completable copyLocations(ImportsViewModel mViewModel,int fromIdInventory, NomInventories toIdInventory) {
        return mViewModel.getAllLocationsByIdInventory(fromIdInventory)
                .flatMapCompletable(oldLocations -> {
                    Log.d(C.T3, "getAllLocationsByIdInventory");
                    return Observable.fromIterable(oldLocations)
                    .flatMapCompletable(nomLocations -> {
                        // Every location is re-pointed at the target, but only those with
                        // isDefaultLocation 0 are inserted with a fresh id. Default locations are
                        // not written.
                        nomLocations.setIdInventory(toIdInventory.getIdNomInventory());
                        nomLocations.setIdInventoryFb("");
                        nomLocations.setIdNomLocationFb("");
                        Completable completable = Completable.fromAction(() -> {});
                        if(nomLocations.getIsDefaultLocation() == 0) {
                            nomLocations.setIdNomLocation(0);
                            return mViewModel.insertOrUpdateLocation(nomLocations, toIdInventory.getIdNomInventoryFb()).ignoreElement();
                        }
                        return completable;
                    });
                });
    }

    private Completable copyCategories(ImportsViewModel mViewModel, int fromIdInventory, NomInventories toIdInventory) {
        return mViewModel.getAllCategoriesByIdInventorySingle(fromIdInventory)
                .flatMapCompletable(oldCategories -> Observable.fromIterable(oldCategories)
                        .flatMapCompletable(nomCategories -> {
                            // The old id is saved before the reset so the map can record old to
                            // new once the insert returns its local id.
                            int oldId = nomCategories.getIdNomCategory();
                            nomCategories.setIdNomCategory(0);
                            nomCategories.setIdNomCategoryFb("");
                            nomCategories.setIdInventory(toIdInventory.getIdNomInventory());
                            nomCategories.setIdInventoryFb("");
                            return mViewModel.insertOrUpdateCategory(nomCategories,toIdInventory.getIdNomInventoryFb())
                                    .map(ids -> {
                                        oldIdCategoryToNewIdCategory.put(oldId, ids.getLocalId().intValue());
                                        return ids;
                                    }).ignoreElement();
                        }));
    }

    private Completable copyTags(ImportsViewModel mViewModel, int fromIdInventory, NomInventories toIdInventory) {
        return mViewModel.getAllTagsByIdInventorySingle(fromIdInventory)
                .flatMapCompletable(oldTags -> Observable.fromIterable(oldTags)
                        .flatMapCompletable(nomTags -> {
                            // No id mapping is kept for tags, and product copying does not remap
                            // tag ids.
                            nomTags.setIdNomTag(0);
                            nomTags.setIdNomTagFb("");
                            nomTags.setIdInventory((toIdInventory.getIdNomInventory()));
                            nomTags.setIdInventoryFb("");
                            return mViewModel.insertOrUpdateTag(nomTags,toIdInventory.getIdNomInventoryFb())
                                    .ignoreElement();
                        }));
    }

    private Completable copyMus(ImportsViewModel mViewModel, int fromIdInventory, NomInventories toIdInventory) {
        return mViewModel.getAllMusByIdInventorySingle(fromIdInventory)
                .flatMapCompletable(oldMus -> Observable.fromIterable(oldMus)
                        .flatMapCompletable(mu -> {
                            // Same pattern as categories; the resulting map serves both the main
                            // and the alternative unit of each product.
                            int oldId = mu.getIdNomMu();
                            mu.setIdNomMu(0);
                            mu.setIdNomMuFb("");
                            mu.setIdInventory(toIdInventory.getIdNomInventory());
                            mu.setIdInventoryFb("");
                            return mViewModel.insertOrUpdateMu(mu,toIdInventory.getIdNomInventoryFb())
                                    .map(ids -> {
                                        oldIdMuToNewIdMu.put(oldId, ids.getLocalId().intValue());
                                        return ids;
                                    }).ignoreElement();
                        }));
    }




}
