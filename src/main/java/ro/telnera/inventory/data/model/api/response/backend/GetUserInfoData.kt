/*
 * Gson wrapper for the user object nested under the data key of GetUserInfoResponse; user stays
 * null if absent.
 */
package ro.telnera.inventory.data.model.api.response.backend

import com.google.gson.annotations.SerializedName

import ro.telnera.inventory.data.model.others.Users

class GetUserInfoData {
    @SerializedName("user")
    var user: Users? = null
        private set
}
