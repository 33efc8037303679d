/*
 * Holds the custom product and entry field lists of one inventory and passes field saves and
 * deletes on to GeneralRepository. Only the two Flowable getters replace the cached lists and
 * their id-to-name BiMaps. On each emission from the repository they overwrite the cache, rebuild
 * the map and then post EventPopulateSpecialFields so that listeners can read the special-field
 * subset again. The special-field list and the two getById lookups read only this cache and never
 * query the repository, so they show whatever was last emitted.
 */
package ro.telnera.inventory.ui.nomenclatures.custom_fields;

import android.util.Pair;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.pojo.EventPopulateSpecialFields;
import ro.telnera.inventory.data.model.pojo.Ids;

public class FieldsViewModel extends ViewModel {
    /**
     * Supplies both field streams and carries out every write; the ViewModel adds no logic to the
     * writes.
     */
    private final GeneralRepository mInventoriesRepository;
    private MyApplication app;

    //last loaded fields for a particular inventory
    List<NomFields> nomProductFields;
    List<NomOperationFields> nomEntryFields;
    //id -> name of the loaded fields
    BiMap<Integer, String> nomProductFieldsBiMap,nomEntryFieldsBiMap;

    public FieldsViewModel(MyApplication application, GeneralRepository repository) {
        mInventoriesRepository = repository;
        this.app = application;
    }

    /**
     * On each emission nomProductFields is replaced and nomProductFieldsBiMap is rebuilt from an
     * empty map, so ids of removed fields never stay in it.
     */
    public Flowable<List<NomFields>> getAllProductFieldsByIdInventory(int IdInventory) {
        return mInventoriesRepository.getAllProductFieldsByIdInventoryFlowable(IdInventory).map(fields -> {
            nomProductFields = fields;
            nomProductFieldsBiMap = HashBiMap.create();
            for (int i = 0; i < nomProductFields.size(); i++) {
                // Names are lowercased and a name already in the map is skipped, so for
                // case-insensitive duplicates only the first id is kept: fields 5 "Color" and 9
                // "color" give only 5 -> "color".
                if (!nomProductFieldsBiMap.containsValue(nomProductFields.get(i).getName().toLowerCase()))
                    nomProductFieldsBiMap.put(nomProductFields.get(i).getId(), nomProductFields.get(i).getName().toLowerCase());
            }
            //when fields change, update also the special fields list
            EventBus.getDefault().post(new EventPopulateSpecialFields());
            // The list passes through unchanged. The cache was replaced before the event above was
            // posted, so a subscriber that reads the special fields in response sees this
            // emission.
            return fields;
        });
    }

    /**
     * Caches the entry fields the same way as the product getter, but names are stored as given,
     * without lowercasing; a name already in the map is skipped, so only its first id is kept.
     */
    public Flowable<List<NomOperationFields>> getAllEntryFieldsByIdInventory(int IdInventory) {
        return mInventoriesRepository.getAllEntryFieldsByIdInventoryFlowable(IdInventory).map(fields -> {
            nomEntryFields = fields;
            nomEntryFieldsBiMap = HashBiMap.create();
            for (int i = 0; i < nomEntryFields.size(); i++) {
                if (!nomEntryFieldsBiMap.containsValue(nomEntryFields.get(i).getName()))
                    nomEntryFieldsBiMap.put(nomEntryFields.get(i).getId(), nomEntryFields.get(i).getName());
            }
            //when fields change, update also the special fields list
            EventBus.getDefault().post(new EventPopulateSpecialFields());
            return fields;
        });
    }

    //list special fields only
    public Pair<List<NomFields>,List<NomOperationFields>> getAllSpecialFieldsByIdInventory()  {
        //special product field types are 3001-3004, special entry field type is 4001
        List<NomFields> specialProductFields = new ArrayList<>();
        // Each list stays null until its Flowable has emitted once; a null list gives an empty
        // result and does not fail.
        if(nomProductFields!=null)
            for (int i = 0; i < nomProductFields.size(); i++)
                if (nomProductFields.get(i).getIdType() == 3001 ||nomProductFields.get(i).getIdType() == 3002 || nomProductFields.get(i).getIdType() == 3004 || nomProductFields.get(i).getIdType() == 3003)
                    specialProductFields.add(nomProductFields.get(i));
        List<NomOperationFields> specialEntryFields = new ArrayList<>();
        if(nomEntryFields!=null)
            for (int i = 0; i < nomEntryFields.size(); i++)
                if (nomEntryFields.get(i).getIdType() == 4001)
                    specialEntryFields.add(nomEntryFields.get(i));
        // first holds product fields and second holds entry fields; both are new lists, so
        // changing them does not touch the cache.
        return new Pair<>(specialProductFields,specialEntryFields);
    }

    /**
     * Linear search of the cached list by getId that returns null when nothing matches; the
     * product Flowable must have emitted first, because nomProductFields is read without a null
     * check.
     */
    public NomFields getProductFieldById(int IdProductField) {
        for (int i = 0; i < nomProductFields.size(); i++)
            if (nomProductFields.get(i).getId() == IdProductField)
                return  nomProductFields.get(i);
        return null;
    }

    /**
     * Same lookup over the cached entry fields, with the same precondition on the entry Flowable.
     */
    public NomOperationFields getEntryFieldById(int IdEntryField) {
        for (int i = 0; i < nomEntryFields.size(); i++)
            if (nomEntryFields.get(i).getId() == IdEntryField)
                return  nomEntryFields.get(i);
        return null;
    }

    /**
     * Returns the repository's Single unchanged and updates no cache here; the cached lists change
     * only when a Flowable emits.
     */
    public Single<Ids> insertOrUpdateProductField(NomFields nomFields, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateProductField(nomFields, new DestinationSource(3, IdInventoryFb, true));
    }

    public Single<Ids> insertOrUpdateEntryField(NomOperationFields nomOperationFields, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateEntryField(nomOperationFields,new DestinationSource(3, IdInventoryFb, true));
    }

    /**
     * Deletes pass the same DestinationSource arguments as saves.
     */
    public Completable deleteProductField(NomFields nomFields, String IdInventoryFb) {
        return mInventoriesRepository.deleteProductField(nomFields, new DestinationSource(3, IdInventoryFb, true));
    }

    public Completable deleteEntryField(NomOperationFields nomOperationFields, String IdInventoryFb) {
        return mInventoriesRepository.deleteEntryField(nomOperationFields, new DestinationSource(3, IdInventoryFb, true));
    }
}
