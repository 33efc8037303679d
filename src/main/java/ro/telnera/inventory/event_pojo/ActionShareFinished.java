/*
 * Holds one public isSuccess flag, which is true unless false is passed explicitly.
 */
package ro.telnera.inventory.event_pojo;

public class ActionShareFinished {

    public boolean isSuccess;

    public ActionShareFinished() {
        this.isSuccess = true;
    }

    public ActionShareFinished(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
