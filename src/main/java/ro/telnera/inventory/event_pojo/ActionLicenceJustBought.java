/*
 * Holds one public int dialogType, which defaults to 1 when built without an argument.
 */
package ro.telnera.inventory.event_pojo;

public class ActionLicenceJustBought {

    public int dialogType;

    public ActionLicenceJustBought() {
        this.dialogType = 1;
    }

    public ActionLicenceJustBought(int dialogType) {
        this.dialogType = dialogType;
    }

}
