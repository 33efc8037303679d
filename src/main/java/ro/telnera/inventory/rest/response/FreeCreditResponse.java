/*
 * Gson-mapped response whose three integer fields bind by @SerializedName to the JSON keys status,
 * credit_already_granted and credit_not_granted.
 */
package ro.telnera.inventory.rest.response;

import com.google.gson.annotations.SerializedName;

public class FreeCreditResponse {
    @SerializedName("status")
    public int status;

    @SerializedName("credit_already_granted")
    public int creditGranted;

    @SerializedName("credit_not_granted")
    public int creditNotGranted;

    /**
     * These strings repeat the JSON key names used in the annotations above.
     */
    final String STATUS                     = "status";
    final String CREDIT_ALREADY_GRANTED     = "credit_already_granted";
    final String CREDIT_NOT_GRANTED         = "credit_not_granted";
}
