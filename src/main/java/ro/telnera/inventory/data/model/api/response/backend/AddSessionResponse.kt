/*
 * Gson reply carrying a sessionId string next to the inherited status and message; it stays null
 * if the JSON omits it.
 */
package ro.telnera.inventory.data.model.api.response.backend

import com.google.gson.annotations.SerializedName

import ro.telnera.inventory.data.model.api.response.BaseResponse

class AddSessionResponse : BaseResponse() {
    @SerializedName("sessionId")
    var sessionId: String? = null
        private set
}
