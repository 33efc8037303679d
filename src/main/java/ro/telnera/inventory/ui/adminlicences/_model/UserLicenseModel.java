/*
 * Holds one user's license entry: an email, three feature flags for premium, sync and pro scanner,
 * and an insert error message. All values are set through the constructor and can be changed later
 * through setters. Nothing here checks them, so the email or error message may be null.
 */
package ro.telnera.inventory.ui.adminlicences._model;

public class UserLicenseModel {

    private String email;
    private boolean isPremium, isSync, isProScanner;
    private String insertErrorMessage;

    /**
     * The three boolean parameters come in the order premium, sync, pro scanner; because they
     * share a type, swapping two still compiles but sets the wrong features.
     */
    public UserLicenseModel(String email, boolean isPremium, boolean isSync, boolean isProScanner, String insertErrorMessage) {
        this.email = email;
        this.isPremium = isPremium;
        this.isSync = isSync;
        this.isProScanner = isProScanner;
        this.insertErrorMessage = insertErrorMessage;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public String getInsertErrorMessage() {
        return insertErrorMessage;
    }

    public void setInsertErrorMessage(String insertErrorMessage) {
        this.insertErrorMessage = insertErrorMessage;
    }

    public boolean isProScanner() {
        return isProScanner;
    }

    public void setProScanner(boolean proScanner) {
        isProScanner = proScanner;
    }
}
