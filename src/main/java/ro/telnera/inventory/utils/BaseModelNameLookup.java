/*
 * Indexes items by id and by a normalized name, trimmed and lower-cased with the root locale, so
 * callers can check for name clashes without regard to case or surrounding spaces. put keeps three
 * maps in step: id to trimmed name, normalized name to every id carrying it, and normalized name
 * to the smallest of those ids. Putting an existing id again under a different name moves it out
 * of its old group, and removeIdFromNormalizedName then recomputes that group's smallest id or
 * drops the group once it is empty.
 */
package ro.telnera.inventory.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ro.telnera.inventory.data.model.others.BaseModel;

public class BaseModelNameLookup<T extends BaseModel> {

    private final Map<Integer, String> nameById = new HashMap<>();
    private final Map<String, Integer> primaryIdByNormalizedName = new HashMap<>();
    private final Map<String, List<Integer>> idsByNormalizedName = new HashMap<>();

    /**
     * Clears first, so items missing from the new list disappear. A null list leaves the lookup
     * empty.
     */
    public void replaceAll(List<? extends T> items) {
        clear();
        if (items == null) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            put(items.get(i));
        }
    }

    public void put(T item) {
        if (item == null) {
            return;
        }
        put(item.getId(), item.getName());
    }

    /**
     * Example: put(5, "Box") and then put(3, " box ") give group "box" the ids [5, 3] with primary
     * 3. A later put(3, "Crate") takes 3 out of "box", and its primary goes back to 5.
     */
    public void put(int id, String name) {
        String normalizedName = normalize(name);
        String sanitizedName = name == null ? "" : name.trim();
        // For an id not seen before, get returns null, which normalizes to "", so nothing is
        // removed.
        String oldNormalizedName = normalize(nameById.get(id));

        if (!oldNormalizedName.isEmpty() && !oldNormalizedName.equals(normalizedName)) {
            removeIdFromNormalizedName(id, oldNormalizedName);
        }

        nameById.put(id, sanitizedName);
        // Blank names are stored by id but never indexed by name, so name queries cannot find
        // them.
        if (normalizedName.isEmpty()) {
            return;
        }

        List<Integer> ids = idsByNormalizedName.get(normalizedName);
        if (ids == null) {
            ids = new ArrayList<>();
            idsByNormalizedName.put(normalizedName, ids);
        }
        if (!ids.contains(id)) {
            ids.add(id);
        }

        Integer primaryId = primaryIdByNormalizedName.get(normalizedName);
        // The smallest id becomes primary whatever order the ids were added in.
        if (primaryId == null || id < primaryId) {
            primaryIdByNormalizedName.put(normalizedName, id);
        }
    }

    public boolean containsId(int id) {
        return nameById.containsKey(id);
    }

    public String getNameById(int id) {
        return nameById.get(id);
    }

    public boolean containsName(String name) {
        String normalizedName = normalize(name);
        return !normalizedName.isEmpty() && idsByNormalizedName.containsKey(normalizedName);
    }

    /**
     * Returns null for a blank or unknown name.
     */
    public Integer getPrimaryIdByName(String name) {
        String normalizedName = normalize(name);
        if (normalizedName.isEmpty()) {
            return null;
        }
        return primaryIdByNormalizedName.get(normalizedName);
    }

    /**
     * Returns true when any id other than excludedId carries the name. Passing an item's own id
     * lets a rename check skip that item.
     */
    public boolean containsOtherItemWithName(String name, int excludedId) {
        String normalizedName = normalize(name);
        if (normalizedName.isEmpty()) {
            return false;
        }

        List<Integer> ids = idsByNormalizedName.get(normalizedName);
        if (ids == null) {
            return false;
        }

        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i) != excludedId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a copy, so later changes to the lookup do not change it.
     */
    public Set<String> getNormalizedNamesSnapshot() {
        return new HashSet<>(idsByNormalizedName.keySet());
    }

    public void clear() {
        nameById.clear();
        primaryIdByNormalizedName.clear();
        idsByNormalizedName.clear();
    }

    /**
     * The group is scanned for a new smallest id only when the removed id was the primary.
     */
    private void removeIdFromNormalizedName(int id, String normalizedName) {
        List<Integer> ids = idsByNormalizedName.get(normalizedName);
        if (ids == null) {
            return;
        }

        ids.remove(Integer.valueOf(id));
        if (ids.isEmpty()) {
            idsByNormalizedName.remove(normalizedName);
            primaryIdByNormalizedName.remove(normalizedName);
            return;
        }

        Integer primaryId = primaryIdByNormalizedName.get(normalizedName);
        if (primaryId != null && primaryId == id) {
            int smallestId = ids.get(0);
            for (int i = 1; i < ids.size(); i++) {
                if (ids.get(i) < smallestId) {
                    smallestId = ids.get(i);
                }
            }
            primaryIdByNormalizedName.put(normalizedName, smallestId);
        }
    }

    private String normalize(String name) {
        if (name == null) {
            return "";
        }
        return name.trim().toLowerCase(Locale.ROOT);
    }
}
