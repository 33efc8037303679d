/*
 * Gson reply whose data holds ServerConfigs; it stays null when absent and is settable only inside
 * the class or by reflection.
 */
package ro.telnera.inventory.data.model.api.response

import com.google.gson.annotations.SerializedName

import ro.telnera.inventory.data.model.api.response.models.ServerConfigs

class GetConfigsResponse : BaseResponse() {
    @SerializedName("data")
    var data: ServerConfigs? = null
        private set
}
