/*
 * Request body sending an email with a list of GooglePlayLicenseRecord entries, written by Gson
 * under email and licenseObjects.
 */
package ro.telnera.inventory.data.model.api.request.restoreLicensesFromGoogle

import com.google.gson.annotations.SerializedName
import ro.telnera.inventory.data.model.api.request.GooglePlayLicenseRecord

data class RestoreLicensesFromGoogleBody(
    @SerializedName("email") val email: String,
    @SerializedName("licenseObjects") val licenseObjects: List<GooglePlayLicenseRecord>,
)
