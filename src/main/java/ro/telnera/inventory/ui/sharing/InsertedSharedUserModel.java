/*
 * Mutable holder pairing an email and an inventory's Firebase id with the error message from
 * inserting that user; each field has a getter and a setter.
 */
package ro.telnera.inventory.ui.sharing;

public class InsertedSharedUserModel {

    private String email;
    private String idInventoryFb;
    private String insertErrorMessage;

    /**
     * The IdInventoryFb parameter fills the idInventoryFb field.
     */
    public InsertedSharedUserModel(String email, String IdInventoryFb, String insertErrorMessage) {
        this.email = email;
        idInventoryFb = IdInventoryFb;
        this.insertErrorMessage = insertErrorMessage;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getInsertErrorMessage() {
        return insertErrorMessage;
    }

    public void setInsertErrorMessage(String insertErrorMessage) {
        this.insertErrorMessage = insertErrorMessage;
    }

    public String getIdInventoryFb() {
        return idInventoryFb;
    }

    public void setIdInventoryFb(String idInventoryFb) {
        this.idInventoryFb = idInventoryFb;
    }
}
