/*
 * Collects a user's name, id and email together with four boolean flags: premium, monthly sync,
 * yearly sync and promo origin. The boolean getters use a get prefix rather than is, so bean-style
 * mappers see properties named hasPremium, hasSyncMonthly, hasSyncYearly and fromPromo.
 */
package ro.telnera.inventory.ORM;

public class Report {

    private String userName;
    private String userId;
    private String userEmail;
    private boolean hasPremium;
    private boolean hasSyncMonthly;
    private boolean hasSyncYearly;
    private boolean fromPromo;


    /**
     * Takes the four flags positionally after the email, so each call must keep the order premium,
     * monthly, yearly, promo; with the empty constructor every flag starts false.
     */
    public Report(String userName, String userId, String userEmail, boolean hasPremium, boolean hasSyncMonthly,boolean hasSyncYearly ,boolean fromPromo) {
        this.userName = userName;
        this.userId = userId;
        this.userEmail = userEmail;
        this.hasPremium = hasPremium;
        this.hasSyncMonthly = hasSyncMonthly;
        this.hasSyncYearly=hasSyncYearly;
        this.fromPromo = fromPromo;
    }
    public  Report()
    {

    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean getHasPremium() {
        return hasPremium;
    }

    public void setHasPremium(boolean hasPremium) {
        this.hasPremium = hasPremium;
    }

    public boolean getHasSyncMonthly() {
        return hasSyncMonthly;
    }

    public void setHasSyncMonthly(boolean hasSyncMonthly) {
        this.hasSyncMonthly = hasSyncMonthly;
    }

    public boolean getHasSyncYearly() {
        return hasSyncYearly;
    }

    public void setHasSyncYearly(boolean hasSyncYearly) {
        this.hasSyncYearly = hasSyncYearly;
    }

    public boolean getFromPromo() {
        return fromPromo;
    }

    public void setFromPromo(boolean fromPromo) {
        this.fromPromo = fromPromo;
    }

}
