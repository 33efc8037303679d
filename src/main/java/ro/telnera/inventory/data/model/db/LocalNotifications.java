package ro.telnera.inventory.data.model.db;

import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.utils.Functions;

/**
 * One notification the app showed (expiry or minimum-stock alert), kept in the local_notifications
 * table so the user can list them later. type is the alert kind or its notification id; added is
 * the creation date-time as text, which the list sorts by.
 */
public class LocalNotifications extends BaseModel {

    private int idLocalNotification;
    private String title;
    private String subTitle;
    private int type;
    private String added;

    /**
     * added is stamped with the current date-time; rows read back from the table get the stored
     * value through setAdded.
     */
    public LocalNotifications(String title, String subTitle, int type) {
        this.title = title;
        this.subTitle = subTitle;
        this.type = type;
        this.added = Functions.getDateTime();
    }

    public int getIdLocalNotification() {
        return idLocalNotification;
    }

    public void setIdLocalNotification(int idLocalNotification) {
        this.idLocalNotification = idLocalNotification;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getType() {
        return type;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    @Override
    public int getId() {
        return idLocalNotification;
    }

    /**
     * Notifications are kept on the device only, so there is no remote id.
     */
    @Override
    public String getIdRemote() {
        return "";
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public int getExtraInt() {
        return type;
    }
}
