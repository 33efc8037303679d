/*
 * Firebase-mapped session record: the device it belongs to and whether it is active, stored under
 * the keys device and isActive.
 */
package ro.telnera.inventory.data.model.others;

import com.google.firebase.database.PropertyName;

public class OneSession {
    @PropertyName("device")
    private OneDevice oneDevice;
    /**
     * PropertyName on the field, getter and setter pins the key to isActive, so the isActive()
     * getter and the setIsActive setter map to the same key.
     */
    @PropertyName("isActive")
    private boolean isActive = false;

    /**
     * Firebase needs this no-argument constructor to build the object when reading; isActive
     * starts false.
     */
    public OneSession() {
    }

    @PropertyName("device")
    public OneDevice getOneDevice() {
        return oneDevice;
    }

    @PropertyName("device")
    public void setOneDevice(OneDevice oneDevice) {
        this.oneDevice = oneDevice;
    }

    @PropertyName("isActive")
    public boolean isActive() {
        return isActive;
    }

    @PropertyName("isActive")
    public void setIsActive(boolean active) {
        isActive = active;
    }

    @Override
    public String toString() {
        return "OneSession{" +
                "oneDevice=" + oneDevice +
                ", isActive=" + isActive +
                '}';
    }
}
