/*
 * Gson payload holding the Android Intercom hash and an enabled flag; both are nullable, so a
 * missing key leaves null rather than false.
 */
package ro.telnera.inventory.data.model.api.response.backend

import com.google.gson.annotations.SerializedName

class IntercomData {
    @SerializedName("intercomHashAndroid")
    var intercomHashAndroid: String? = null
        private set

    @SerializedName("isIntercomEnabled")
    var isIntercomEnabled: Boolean? = null
        private set
}
