/*
 * Immutable snapshot of a download's progress: all six values are final, set once in the
 * constructor and exposed only through getters, so a posted event cannot change after subscribers
 * receive it. Counts arrive as plain ints, and no ratio is computed here.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

import ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbDownloaderFullInventory;

public class EventInventoryDownloadProgress {
    private final FirebaseDbDownloaderFullInventory.DownloadStage stage;
    private final String tableName;
    /**
     * Readers derive a fraction themselves, e.g. 25 processed of 100 total is 25%; a zero
     * totalCount must be checked before dividing.
     */
    private final int processedCount;
    private final int totalCount;
    /**
     * Whether inventoryIndex starts at 0 or 1 is up to the sender; nothing here fixes it.
     */
    private final int inventoryIndex;
    private final int totalInventories;

    public EventInventoryDownloadProgress(FirebaseDbDownloaderFullInventory.DownloadStage stage,
                                          String tableName,
                                          int processedCount,
                                          int totalCount,
                                          int inventoryIndex,
                                          int totalInventories) {
        this.stage = stage;
        this.tableName = tableName;
        this.processedCount = processedCount;
        this.totalCount = totalCount;
        this.inventoryIndex = inventoryIndex;
        this.totalInventories = totalInventories;
    }

    public FirebaseDbDownloaderFullInventory.DownloadStage getStage() {
        return stage;
    }

    public String getTableName() {
        return tableName;
    }

    public int getProcessedCount() {
        return processedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getInventoryIndex() {
        return inventoryIndex;
    }

    public int getTotalInventories() {
        return totalInventories;
    }
}
