/*
 * Immutable progress snapshot for an inventory upload: a FirebaseDbUploader.UploadStage, the table
 * being processed, and a processed count out of a total. All fields are final and set only in the
 * constructor. Nothing checks that processedCount stays within 0..totalCount.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

import ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbUploader;

public class EventUploadInventoryProgress {
    private final FirebaseDbUploader.UploadStage stage;
    private final String tableName;
    /**
     * A receiver turning these counts into a fraction must guard totalCount 0; e.g. 0 of 0 would
     * divide by zero.
     */
    private final int processedCount;
    private final int totalCount;

    public EventUploadInventoryProgress(FirebaseDbUploader.UploadStage stage, String tableName, int processedCount, int totalCount) {
        this.stage = stage;
        this.tableName = tableName;
        this.processedCount = processedCount;
        this.totalCount = totalCount;
    }

    public FirebaseDbUploader.UploadStage getStage() {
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
}
