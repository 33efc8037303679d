/*
 * Gson reply whose data holds an IntercomData; it stays null when absent and is settable only
 * inside the class or by reflection.
 */
package ro.telnera.inventory.data.model.api.response.backend

import com.google.gson.annotations.SerializedName

import ro.telnera.inventory.data.model.api.response.BaseResponse

class IntercomHashesResponse : BaseResponse() {
    @SerializedName("data")
    var data: IntercomData? = null
        private set
}
