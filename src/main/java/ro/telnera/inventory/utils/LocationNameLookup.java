/*
 * Keeps an in-memory index of location names so they can be found by id, or by name regardless of
 * case and surrounding spaces. put keeps three maps in step: nameById holds the trimmed name,
 * idsByNormalizedName lists every id sharing a normalized name, and primaryIdByNormalizedName
 * holds the smallest of those ids. Putting an id again under a different name first detaches it
 * from its old name's entries. The maps are usually filled through replaceAll and then queried,
 * for example with containsOtherLocationWithName, which reports whether a name is used by any id
 * other than a given one.
 */
package ro.telnera.inventory.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ro.telnera.inventory.data.model.db.NomLocations;

public class LocationNameLookup {

    /**
     * An id whose name is null or blank is still stored here, as an empty string, but it never
     * appears in the two name maps.
     */
    private final Map<Integer, String> nameById = new HashMap<>();
    private final Map<String, Integer> primaryIdByNormalizedName = new HashMap<>();
    /**
     * Each list holds distinct ids in insertion order, and a list is removed once it empties, so
     * containsName never finds a key without ids.
     */
    private final Map<String, List<Integer>> idsByNormalizedName = new HashMap<>();

    /**
     * clear runs first, so a null list leaves the lookup empty instead of keeping old entries.
     */
    public void replaceAll(List<NomLocations> locations) {
        clear();
        if (locations == null) return;

        for (int i = 0; i < locations.size(); i++) {
            put(locations.get(i));
        }
    }

    public void put(NomLocations location) {
        if (location == null) return;
        put(location.getIdNomLocation(), location.getName());
    }

    public void put(int locationId, String locationName) {
        String normalizedName = normalize(locationName);
        String storedName = locationName == null ? "" : locationName.trim();
        // Read before the overwrite below; for example, renaming id 5 from "Shelf" to "Desk"
        // removes 5 from the "shelf" entry.
        String oldNormalizedName = normalize(nameById.get(locationId));

        if (!oldNormalizedName.isEmpty() && !oldNormalizedName.equals(normalizedName)) {
            removeIdFromNormalizedName(locationId, oldNormalizedName);
        }

        nameById.put(locationId, storedName);

        if (normalizedName.isEmpty()) {
            return;
        }

        List<Integer> ids = idsByNormalizedName.get(normalizedName);
        if (ids == null) {
            ids = new ArrayList<>();
            idsByNormalizedName.put(normalizedName, ids);
        }
        if (!ids.contains(locationId)) {
            ids.add(locationId);
        }

        Integer primaryId = primaryIdByNormalizedName.get(normalizedName);
        // Keeps the smallest id as primary whatever the insertion order, so ids 7 then 3 under
        // "Hall" give primary 3.
        if (primaryId == null || locationId < primaryId) {
            primaryIdByNormalizedName.put(normalizedName, locationId);
        }
    }

    public boolean containsId(int locationId) {
        return nameById.containsKey(locationId);
    }

    public String getNameById(int locationId) {
        return nameById.get(locationId);
    }

    public boolean containsName(String locationName) {
        String normalizedName = normalize(locationName);
        return !normalizedName.isEmpty() && idsByNormalizedName.containsKey(normalizedName);
    }

    public Integer getPrimaryIdByName(String locationName) {
        String normalizedName = normalize(locationName);
        if (normalizedName.isEmpty()) return null;
        return primaryIdByNormalizedName.get(normalizedName);
    }

    public boolean containsOtherLocationWithName(String locationName, int excludedLocationId) {
        String normalizedName = normalize(locationName);
        if (normalizedName.isEmpty()) return false;

        List<Integer> ids = idsByNormalizedName.get(normalizedName);
        if (ids == null) return false;

        for (int i = 0; i < ids.size(); i++) {
            // ids.get(i) returns an Integer compared with an int, so it is unboxed and compared by
            // value.
            if (ids.get(i) != excludedLocationId) {
                return true;
            }
        }
        return false;
    }

    public Set<String> getNormalizedNamesSnapshot() {
        return new HashSet<>(idsByNormalizedName.keySet());
    }

    public void clear() {
        nameById.clear();
        primaryIdByNormalizedName.clear();
        idsByNormalizedName.clear();
    }

    private void removeIdFromNormalizedName(int locationId, String normalizedName) {
        List<Integer> ids = idsByNormalizedName.get(normalizedName);
        if (ids == null) return;

        ids.remove(Integer.valueOf(locationId));

        if (ids.isEmpty()) {
            idsByNormalizedName.remove(normalizedName);
            primaryIdByNormalizedName.remove(normalizedName);
            return;
        }

        Integer primaryId = primaryIdByNormalizedName.get(normalizedName);
        // The smallest remaining id only needs to be found again when the removed id was the
        // primary.
        if (primaryId == null || primaryId != locationId) {
            return;
        }

        int smallestId = ids.get(0);
        for (int i = 1; i < ids.size(); i++) {
            int candidate = ids.get(i);
            if (candidate < smallestId) {
                smallestId = candidate;
            }
        }
        primaryIdByNormalizedName.put(normalizedName, smallestId);
    }

    /**
     * Trimming and then lowercasing with Locale.ROOT maps " Depot " and "depot" to one key, the
     * same on any device locale.
     */
    private String normalize(String locationName) {
        if (locationName == null) return "";
        return locationName.trim().toLowerCase(Locale.ROOT);
    }
}
