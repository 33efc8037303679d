/*
 * Clears duplicate import field mappings in place, so that each key of type plus field id is
 * mapped by as few column positions as possible. One pass keeps the winning position for each key
 * in a map. On a clash, a user-edited position wins first, then a base-auto one, then the earlier
 * position. The losing position is replaced by an empty selection, unless it was user-edited; then
 * both stay.
 */
package ro.telnera.inventory.ui.imports;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ro.telnera.inventory.data.model.others.ImportFieldSelection;
import ro.telnera.inventory.data.model.others.ImportFieldType;

final class ImportFieldSelectionDeduplicator {

    private ImportFieldSelectionDeduplicator() {
    }

    /**
     * The list must allow set(). Null entries and empty selections are skipped and never count as
     * duplicates.
     */
    static void removeDuplicateSelections(List<ImportFieldSelection> selected,
                                          List<Boolean> userEditedPositions,
                                          Set<Integer> baseAutoPositions) {
        if (selected == null || selected.isEmpty()) {
            return;
        }

        Map<String, Integer> selectedByType = new HashMap<>();
        for (int i = 0; i < selected.size(); i++) {
            ImportFieldSelection current = selected.get(i);
            if (current == null || current.isEmpty()) {
                continue;
            }

            String key = buildSelectionKey(current);
            Integer existingPosition = selectedByType.get(key);
            if (existingPosition == null) {
                selectedByType.put(key, i);
                continue;
            }

            int keptPosition = choosePreferredPosition(existingPosition, i, userEditedPositions, baseAutoPositions);
            // The duplicate is whichever of the two positions was not kept.
            int duplicatePosition = keptPosition == existingPosition ? i : existingPosition;

            // User-edited entries are never blanked. If positions 1 and 4 are both user-edited,
            // position 1 is chosen, position 4 is left alone, and the map keeps 1.
            if (!isUserEditedPosition(duplicatePosition, userEditedPositions)) {
                selected.set(duplicatePosition, ImportFieldSelection.empty());
                selectedByType.put(key, keptPosition);
            } else if (keptPosition != existingPosition) {
                // The map points at the winner, so later clashes for this key are compared against
                // it.
                selectedByType.put(key, keptPosition);
            }
        }
    }

    private static int choosePreferredPosition(int existingPosition,
                                               int candidatePosition,
                                               List<Boolean> userEditedPositions,
                                               Set<Integer> baseAutoPositions) {
        boolean existingUserEdited = isUserEditedPosition(existingPosition, userEditedPositions);
        boolean candidateUserEdited = isUserEditedPosition(candidatePosition, userEditedPositions);

        // For example, if existing 2 is not edited and candidate 5 is edited, 5 is returned.
        if (existingUserEdited != candidateUserEdited) {
            return existingUserEdited ? existingPosition : candidatePosition;
        }

        boolean existingBaseAuto = baseAutoPositions != null && baseAutoPositions.contains(existingPosition);
        boolean candidateBaseAuto = baseAutoPositions != null && baseAutoPositions.contains(candidatePosition);

        // On a full tie the existing, earlier position wins.
        if (existingBaseAuto == candidateBaseAuto) {
            return existingPosition;
        }

        return existingBaseAuto ? existingPosition : candidatePosition;
    }

    /**
     * A null list, an index out of range or a null element all count as not edited.
     */
    private static boolean isUserEditedPosition(int position, List<Boolean> userEditedPositions) {
        return userEditedPositions != null
            && position >= 0
            && position < userEditedPositions.size()
            && Boolean.TRUE.equals(userEditedPositions.get(position));
    }

    private static String buildSelectionKey(ImportFieldSelection selection) {
        // A null type is treated as SYSTEM and a null field id as an empty string. So a SYSTEM
        // selection with a null id and one with an empty id get the same key.
        ImportFieldType type = selection.getType() != null ? selection.getType() : ImportFieldType.SYSTEM;
        return type.name() + ":" + (selection.getFieldId() != null ? selection.getFieldId() : "");
    }
}
