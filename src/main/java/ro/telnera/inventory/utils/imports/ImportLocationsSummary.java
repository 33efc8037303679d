/*
 * Counts how many of an import's rows produced a stored location, and derives the skipped rows
 * from that count.
 */
package ro.telnera.inventory.utils.imports;

import java.util.List;

import ro.telnera.inventory.data.model.pojo.Ids;

public class ImportLocationsSummary {
    private final int totalRows;
    private final int locationsImported;

    public ImportLocationsSummary(final int totalRows, final int locationsImported) {
        this.totalRows = totalRows;
        this.locationsImported = locationsImported;
    }

    /**
     * A result counts only if it is non-null and has a positive local id. A null list counts as
     * zero. For example, totalRows 5 with ids [3, null, 0, 7] gives 2 imported and 3 skipped.
     */
    public static ImportLocationsSummary fromIds(final int totalRows, final List<Ids> results) {
        int locationsImported = 0;
        if (results != null) {
            for (Ids id : results) {
                if (id != null && id.getLocalId() != null && id.getLocalId() > 0) {
                    locationsImported++;
                }
            }
        }
        return new ImportLocationsSummary(totalRows, locationsImported);
    }

    public int getTotalRows() {
        return totalRows;
    }

    public int getLocationsImported() {
        return locationsImported;
    }

    /**
     * Clamped at zero, so more successes than rows never yields a negative skip count.
     */
    public int getRowsSkipped() {
        return Math.max(0, totalRows - locationsImported);
    }
}
