/*
 * Request body pairing an email with one GooglePlayLicenseRecord; Gson writes them under the keys
 * email and licenseObject.
 */
package ro.telnera.inventory.data.model.api.request.insertLicenseFromGoogle

import com.google.gson.annotations.SerializedName
import ro.telnera.inventory.data.model.api.request.GooglePlayLicenseRecord

data class InsertLicenseFromGoogleBody(
    @SerializedName("email") val email: String,
    @SerializedName("licenseObject") val licenseObject: GooglePlayLicenseRecord,
)
