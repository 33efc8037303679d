/*
 * Licence configuration for an admin. The constructor fixes role to "admin" and records the
 * premium and sync licence counts, which the field annotations name premium_licences and
 * sync_licences for the Realtime Database. Firestore fills createdFs with its server timestamp,
 * and its getter is excluded from the Realtime Database.
 */
package ro.telnera.inventory.data.model.others;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;
import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

public class AdminLicenseConfigModel {

    @ServerTimestamp
    private Date createdFs;

    @PropertyName("role")
    private String role;

    @PropertyName("premium_licences")
    private int premiumLicences;

    @PropertyName("sync_licences")
    private int syncLicences;

    public AdminLicenseConfigModel(int premiumLicences, int syncLicences) {
        // Role is not a constructor parameter, so only setRole can change it afterwards.
        this.role = "admin";
        this.premiumLicences = premiumLicences;
        this.syncLicences = syncLicences;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getPremiumLicences() {
        return premiumLicences;
    }

    public void setPremiumLicences(int premiumLicences) {
        this.premiumLicences = premiumLicences;
    }

    public int getSyncLicences() {
        return syncLicences;
    }

    public void setSyncLicences(int syncLicences) {
        this.syncLicences = syncLicences;
    }

    @Exclude
    public Date getCreatedFs() {
        return createdFs;
    }

    public void setCreatedFs(Date createdFs) {
        this.createdFs = createdFs;
    }

}
