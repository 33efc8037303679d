/*
 * Immutable failure signal for a Drive upload; requiresReauth tells receivers whether the failure
 * calls for authenticating again.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventUploadToDriveFailed {

    private final boolean requiresReauth;

    public EventUploadToDriveFailed(boolean requiresReauth) {
        this.requiresReauth = requiresReauth;
    }

    public boolean isRequiresReauth() {
        return requiresReauth;
    }
}
