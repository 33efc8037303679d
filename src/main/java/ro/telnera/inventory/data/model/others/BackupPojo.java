package ro.telnera.inventory.data.model.others;

/**
 * One database backup: its file name and when it was made. Stored as a cloud document per backup
 * (the list is ordered by "ts"), and also built from the backup files on the device.
 */
public class BackupPojo {

    private String filename;
    private long ts;

    /**
     * Needed for deserialization from the cloud document.
     */
    public BackupPojo() {
    }

    public BackupPojo(String filename, long ts) {
        this.filename = filename;
        this.ts = ts;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
