/*
 * Holds two licence counts, premium and sync, as a mutable pair. The SerializedName annotations
 * map each field to a fixed JSON key, so Gson reads and writes those keys even if the Java fields
 * are renamed.
 */
package ro.telnera.inventory.ui.adminlicences._model;

import com.google.gson.annotations.SerializedName;

public class LicencesNumberModel {
    @SerializedName("premiumNum")
    private int premiumNum;
    @SerializedName("syncNum")
    private int syncNum;

    public LicencesNumberModel(int premiumNum, int syncNum) {
        this.premiumNum = premiumNum;
        this.syncNum = syncNum;
    }

    public int getPremiumNum() {
        return premiumNum;
    }

    public void setPremiumNum(int premiumNum) {
        this.premiumNum = premiumNum;
    }

    public int getSyncNum() {
        return syncNum;
    }

    public void setSyncNum(int syncNum) {
        this.syncNum = syncNum;
    }
}
