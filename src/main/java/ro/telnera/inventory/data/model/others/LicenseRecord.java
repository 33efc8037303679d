/*
 * License record mapped by Gson: each field is bound to the JSON key named in its @SerializedName
 * annotation, which here equals the field name. Nothing is validated or converted, so dates stay
 * as text and quantities stay as nullable Integer. Getters and setters read and write the fields
 * directly with no checks.
 */
package ro.telnera.inventory.data.model.others;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class LicenseRecord {
    @SerializedName("id")
    private String id;

    @SerializedName("added")
    private String added;

    @SerializedName("license")
    private String license;

    @SerializedName("licenseKey")
    private String licenseKey;

    @SerializedName("licenseSource")
    private String licenseSource;

    /**
     * Holds a nested JSON object as a generic map rather than a typed class, so callers must look
     * up keys and cast values themselves.
     */
    @SerializedName("licenseObject")
    private Map<String, Object> licenseObject;

    /**
     * Kept as the raw string from the JSON; this class does no date parsing or comparison.
     */
    @SerializedName("validUntil")
    private String validUntil;

    /**
     * Boxed so that a key missing from the JSON leaves null instead of 0; callers must check for
     * null before unboxing or a NullPointerException follows, and the same holds for the other
     * quantity fields.
     */
    @SerializedName("proSyncLicensesQty")
    private Integer proSyncLicensesQty;

    @SerializedName("proScannerLicensesQty")
    private Integer proScannerLicensesQty;

    @SerializedName("premiumLicensesQty")
    private Integer premiumLicensesQty;

    @SerializedName("highUsageLicensesQty")
    private Integer highUsageLicensesQty;

    public String getId() {
        return id;
    }

    public String getAdded() {
        return added;
    }

    public String getLicense() {
        return license;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public String getLicenseSource() {
        return licenseSource;
    }

    public Map<String, Object> getLicenseObject() {
        return licenseObject;
    }

    public String getValidUntil() {
        return validUntil;
    }

    public Integer getProSyncLicensesQty() {
        return proSyncLicensesQty;
    }

    public Integer getProScannerLicensesQty() {
        return proScannerLicensesQty;
    }

    public Integer getPremiumLicensesQty() {
        return premiumLicensesQty;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public void setLicenseSource(String licenseSource) {
        this.licenseSource = licenseSource;
    }

    public void setLicenseObject(Map<String, Object> licenseObject) {
        this.licenseObject = licenseObject;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    public void setProSyncLicensesQty(Integer proSyncLicensesQty) {
        this.proSyncLicensesQty = proSyncLicensesQty;
    }

    public void setProScannerLicensesQty(Integer proScannerLicensesQty) {
        this.proScannerLicensesQty = proScannerLicensesQty;
    }

    public void setPremiumLicensesQty(Integer premiumLicensesQty) {
        this.premiumLicensesQty = premiumLicensesQty;
    }

    public void setHighUsageLicensesQty(Integer highUsageLicensesQty) {
        this.highUsageLicensesQty = highUsageLicensesQty;
    }

    public Integer getHighUsageLicensesQty() {
        return highUsageLicensesQty;
    }
}
