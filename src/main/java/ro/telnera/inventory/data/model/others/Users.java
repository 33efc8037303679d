/*
 * User record that the Firebase mappers build and write through the no-argument constructor and
 * getter/setter pairs. It holds identity strings, maps keyed by inventory id and by registration
 * token with Boolean values, a config map and a sessions list, plus the backend-supplied
 * permission, trial, licence and settings fields. The Realtime Database Exclude annotation on the
 * uid, pendingLicense and configProvisioningUid getters keeps those three out of what that mapper
 * writes. createdFs uses Firestore's ServerTimestamp, so it is filled with the server's time when
 * written while null. Both constructors set pendingLicense false and configProvisioningUid empty.
 */
package ro.telnera.inventory.data.model.others;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;
import com.google.firebase.firestore.ServerTimestamp;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import ro.telnera.inventory.data.model.pojo.InventoriesPermissions;
import ro.telnera.inventory.data.model.pojo.UserSettings;

public class Users {
    @PropertyName("uid")
    private String uid;

    @PropertyName("email")
    private String email;

    @PropertyName("name")
    private String name;

    @PropertyName("language")
    private String language;

    /**
     * Neither field has a PropertyName annotation. Their getters carry Exclude, so the mapper does
     * not write them, and both constructors set false and an empty string.
     */
    private boolean pendingLicense;
    private String configProvisioningUid;

    @PropertyName("inventories")
    private HashMap<String, Boolean> inventories;

    @PropertyName("registrationTokens")
    private HashMap<String, Boolean> registrationTokens;

    @PropertyName("configs")
    private HashMap<String, Object> configs;

    @PropertyName("sessions")
    private List<Object> sessions;

    /**
     * The next four come with the user record from the backend (getUserInfo): what the user may do
     * in each shared inventory (by its Firebase id), whether a trial is running, the licences in
     * force, and the settings kept in the cloud.
     */
    private HashMap<String, InventoriesPermissions> inventoriesPermissions;

    /**
     * No setter; the no-argument constructor leaves it false until a mapper fills the field.
     */
    private boolean isDuringTrial;

    /**
     * May stay null when no licences arrive; getActiveLicenses below covers that case.
     */
    private List<LicenseRecord> activeLicenses;

    private UserSettings settings;

    /**
     * While this is null, Firestore puts the server's time here when the object is written. It has
     * no getter and appears only in toString.
     */
    @ServerTimestamp
    private Date createdFs;

    /**
     * Strings start empty and language starts as en rather than null, so readers of a fresh object
     * get usable values. The maps, sessions and backend fields stay null until set.
     */
    public Users() {
        uid = "";
        email = "";
        name = "";
        language = "en";
        pendingLicense = false;
        configProvisioningUid="";
    }

    /**
     * Stores the given identity fields, maps and language, and sets pendingLicense and
     * configProvisioningUid to the same defaults as the no-argument constructor.
     */
    public Users(String uid, String email, String name, String admin, HashMap<String, Boolean> inventories, HashMap<String, Boolean> registrationTokens, HashMap<String, Object> configs, String language) {
        this.uid = uid;
        this.email = email;
        this.name = name;
        this.inventories = inventories;
        this.registrationTokens = registrationTokens;
        this.configs = configs;
        this.language = language;
        pendingLicense = false;
        configProvisioningUid="";
    }

    public HashMap<String, Boolean> getInventories() {
        return inventories;
    }

    public void setInventories(HashMap<String, Boolean> inventories) {
        this.inventories = inventories;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HashMap<String, Boolean> getRegistrationTokens() {
        return registrationTokens;
    }

    public void setRegistrationTokens(HashMap<String, Boolean> registrationTokens) {
        this.registrationTokens = registrationTokens;
    }

    /**
     * Exclude keeps uid out of what the Realtime Database mapper writes, so uid must be set
     * through setUid or a constructor.
     */
    @Exclude
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public HashMap<String, Object> getConfigs() {
        return configs;
    }

    public void setConfigs(HashMap<String, Object> configs) {
        this.configs = configs;
    }

    @Exclude
    public boolean isPendingLicense() {
        return pendingLicense;
    }

    public void setPendingLicense(boolean pendingLicense) {
        this.pendingLicense = pendingLicense;
    }

    @Exclude
    public String getConfigProvisioningUid() {
        return configProvisioningUid;
    }

    public void setConfigProvisioningUid(String configProvisioningUid) {
        this.configProvisioningUid = configProvisioningUid;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public List<Object> getSessions() {
        return sessions;
    }

    public void setSessions(List<Object> sessions) {
        this.sessions = sessions;
    }

    /**
     * No setter; this stays null until a mapper fills the field, so callers must allow null.
     */
    public HashMap<String, InventoriesPermissions> getInventoriesPermissions() {
        return inventoriesPermissions;
    }

    public boolean isDuringTrial() {
        return isDuringTrial;
    }

    /**
     * Never null: no licence record gives an empty list.
     */
    public List<LicenseRecord> getActiveLicenses() {
        // The fallback list is created anew on each call and never stored, so adding to it leaves
        // this object unchanged.
        return activeLicenses != null ? activeLicenses : new ArrayList<>();
    }

    public UserSettings getSettings() {
        return settings;
    }

    public void setSettings(UserSettings settings) {
        this.settings = settings;
    }

    @Override
    public String toString() {
        // sessions prints as an empty string when null instead of the word null. The other null
        // fields print as null through string concatenation, and the result has no surrounding
        // braces.
        return "uid='" + uid + '\'' +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", inventories=" + inventories +
                ", registrationTokens=" + registrationTokens +
                ", configs=" + configs +
                ", sessions=" + (sessions!=null?sessions.toString():"") +
                ", createdFs=" + createdFs +
                ", language='" + language + '\'' +
                ", pendingLicense=" + pendingLicense +
                ", configProvisioningUid='" + configProvisioningUid + '\'';
    }


}
