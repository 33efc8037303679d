/*
 * BaseResponse subtype carrying ConfigsData in its data field, null when the response lacks that
 * key.
 */
package ro.telnera.inventory.data.model.api.response.backend

import com.google.gson.annotations.SerializedName
import ro.telnera.inventory.data.model.api.response.BaseResponse

class GetConfigsResponse : BaseResponse() {
    @SerializedName("data")
    var data: ConfigsData? = null
        private set
}
