/*
 * Carries one final flag; the no-argument constructor delegates with false, so only senders that
 * pass true mark the event as coming from the notification.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

/**
 * Event that notifies the UI (homescreen) when a background inventory download
 * is ongoing. fromNotification indicates whether the user tapped the progress
 * notification.
 */
public class EventOngoingInventoryDownload {
    private final boolean fromNotification;

    public EventOngoingInventoryDownload() {
        this(false);
    }

    public EventOngoingInventoryDownload(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }

    public boolean isFromNotification() {
        return fromNotification;
    }
}
