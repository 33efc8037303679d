package ro.telnera.inventory.data.model.others;

import com.google.firebase.firestore.Exclude;

/**
 * A licence an admin assigned to an email that has no registered user yet. Stored as a cloud
 * document (email, admin uid, sync and premium flags, role) until that user signs up; the
 * document id is kept in id and is not written back into the document.
 */
public class ConfigsProvisioning {

    private String id;
    private String email;
    private String admin;
    private boolean sync;
    private boolean premium;
    private String role;

    /**
     * Needed for deserialization from the cloud document.
     */
    public ConfigsProvisioning() {
    }

    @Exclude
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
