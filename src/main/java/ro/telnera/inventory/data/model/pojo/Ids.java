package ro.telnera.inventory.data.model.pojo;

/**
 * The ids one write produced: the local Room row id and the remote (Firestore) document id. A
 * write that reached only one store leaves the other one at 0 or "".
 */
public class Ids {

    private Long localId;
    private String remoteId;

    public Ids(Long localId, String remoteId) {
        this.localId = localId;
        this.remoteId = remoteId;
    }

    /**
     * Remote-only write: the local id starts at 0 until the caller sets it.
     */
    public Ids(String remoteId) {
        this(0L, remoteId);
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getRemoteId() {
        return remoteId;
    }
}
