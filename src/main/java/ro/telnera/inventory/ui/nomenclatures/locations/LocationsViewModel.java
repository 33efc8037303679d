/*
 * Gives the locations screen access to location data through GeneralRepository, and keeps the
 * latest list of an inventory's locations in memory. Each emission of getAllLocationsByIdInventory
 * replaces the cached list, rebuilds the id-to-name BiMap and picks the default location.
 * getLocationsById and those fields therefore hold data only after that Flowable has emitted.
 * insertOrUpdateLocation and deleteLocation wrap the given IdInventoryFb in a DestinationSource,
 * while the other methods pass straight through to the repository.
 */
package ro.telnera.inventory.ui.nomenclatures.locations;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.pojo.Ids;

public class LocationsViewModel extends ViewModel {
    /**
     * Set during each list emission to the last location, in list order, whose
     * getIsDefaultLocation value is above zero. It is null when no location qualifies.
     */
    NomLocations defaultLocation;
    /**
     * A BiMap rejects a duplicate value, so when two locations share a name only the last one in
     * list order is kept in the map.
     */
    BiMap<Integer,String> nomLocationsBiMap;
    /**
     * The list object the repository emitted, replaced on each emission.
     */
    List<NomLocations> nomLocationsList;

    private final GeneralRepository mInventoriesRepository;

    public LocationsViewModel(MyApplication myApplication, GeneralRepository inventoriesRepository) {
        mInventoriesRepository = inventoriesRepository;
    }

    public Flowable<List<NomLocations>> getAllLocationsByIdInventory(int IdInventory) {
        return mInventoriesRepository.getAllLocationsByIdInventoryFlowable(IdInventory).map(nomLocationsList1 -> {
            nomLocationsList = nomLocationsList1;
            // The default is reset before scanning, so a default from an earlier emission is not
            // kept when the new list has none.
            defaultLocation = null;
            //cache an id-to-name map and remember the default location
            nomLocationsBiMap=HashBiMap.create();
            for(int i=0;i<nomLocationsList.size();i++){
                NomLocations l = nomLocationsList.get(i);
                // forcePut is used instead of put. With locations 1:"A" and 2:"A", put would throw
                // on the repeated value, while forcePut removes id 1 and keeps 2 mapped to "A".
                nomLocationsBiMap.forcePut(l.getId(),l.getName());
                if(l.getIsDefaultLocation()>0){
                    defaultLocation = l;
                }
            }
            return nomLocationsList1;
        });
    }

    public Single<List<NomLocations>> getDefaultLocationByInventory(int IdInventory) {
        return mInventoriesRepository.getDefaultLocationByInventory(IdInventory);
    }

    public Single<Ids> insertOrUpdateLocation(NomLocations nomLocations, String IdInventoryFb) {
        // The same DestinationSource arguments are used here and in deleteLocation; only the id
        // string differs.
        return mInventoriesRepository.insertOrUpdateLocation(nomLocations,new DestinationSource(3, IdInventoryFb, true));
    }

    public Completable deleteLocation(NomLocations nomLocations, String IdInventoryFb) {
        return mInventoriesRepository.deleteLocation(nomLocations,new DestinationSource(3, IdInventoryFb, true));
    }

    public Single<List<DOperationsHistory>> getAllEntriesByIdLocationSingle(int IdLocation) {
        return mInventoriesRepository.getAllEntriesByIdLocationSingle(IdLocation);
    }

    public Single<Integer> moveEntriesFromOneLocationToAnother(int SourceLocationId, int DestinationLocationId) {
        return mInventoriesRepository.moveEntriesFromOneLocationToAnother(SourceLocationId,DestinationLocationId);
    }

    public NomLocations getLocationsById(int IdLocation) {
        // This is a linear scan that returns the first location with a matching id, or null when
        // none matches. It needs getAllLocationsByIdInventory to have emitted at least once,
        // because nomLocationsList is null before then.
        for(int i=0;i<nomLocationsList.size();i++){
            if(nomLocationsList.get(i).getId()==IdLocation){
                return nomLocationsList.get(i);
            }
        }
        return null;
    }
}
