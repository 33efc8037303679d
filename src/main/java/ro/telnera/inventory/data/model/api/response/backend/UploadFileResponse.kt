/*
 * Upload response whose data field Gson fills as a string-to-string map, null when absent.
 */
package ro.telnera.inventory.data.model.api.response.backend

import com.google.gson.annotations.SerializedName
import ro.telnera.inventory.data.model.api.response.BaseResponse

class UploadFileResponse : BaseResponse(){
    @SerializedName("data")
    var data: Map<String, String>? = null
        private set
}
