package ro.telnera.inventory.data.model.others;

/**
 * A licence activation report: who activated (name, uid, account email) and which
 * licence type or pack was activated. Only written to the cloud (one document each), through its getters.
 */
public class Report {

    private String userName;
    private String userId;
    private String userEmail;
    private int licenseType;

    /**
     * licenseType is the activated licence type, or 11 / 12 for a premium / sync pack.
     */
    public Report(String userName, String userId, String userEmail, int licenseType) {
        this.userName = userName;
        this.userId = userId;
        this.userEmail = userEmail;
        this.licenseType = licenseType;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public int getLicenseType() {
        return licenseType;
    }
}
