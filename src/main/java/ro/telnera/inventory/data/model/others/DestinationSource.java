/*
 * Holds a numeric source, a Firebase inventory id and a sync flag. Source 1 makes the sync getter
 * return false whatever flag was stored.
 */
package ro.telnera.inventory.data.model.others;

public class DestinationSource {
    private int source;
    private String firebaseInventoryId;
    private boolean firebaseSyncWithOthersAction;

    public DestinationSource() {
        // Defaults to source 1. firebaseInventoryId stays null here, unlike the one-argument
        // constructor, which sets it to an empty string.
        this.source = 1;
    }

    public DestinationSource(int source) {
        this.source = source;
        this.firebaseInventoryId = "";
        this.firebaseSyncWithOthersAction = false;
    }

    public DestinationSource(int source, String firebaseInventoryId, boolean firebaseSyncWithOthersAction) {
        this.source = source;
        this.firebaseInventoryId = firebaseInventoryId;
        this.firebaseSyncWithOthersAction = firebaseSyncWithOthersAction;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getFirebaseInventoryId() {
        return firebaseInventoryId;
    }

    public void setFirebaseInventoryId(String firebaseInventoryId) {
        this.firebaseInventoryId = firebaseInventoryId;
    }

    public boolean isFirebaseSyncWithOthersAction() {
        // The stored flag is ignored for source 1: new DestinationSource(1, "id", true) returns
        // false, while source 2 with true returns true.
        if (source == 1) {//there is no remote inventory
            return false;
        } else {//there is an remote inventory
            return firebaseSyncWithOthersAction;
        }
    }

    public void setFirebaseSyncWithOthersAction(boolean firebaseSyncWithOthersAction) {
        this.firebaseSyncWithOthersAction = firebaseSyncWithOthersAction;
    }
}
