/*
 * Models the in-app messages API reply: the BaseResponse fields plus a Gson-filled "data" object
 * wrapping the message list.
 */
package ro.telnera.inventory.data.model.api.response.inapp

import com.google.gson.annotations.SerializedName
import ro.telnera.inventory.data.model.api.response.BaseResponse

class InAppMessagesResponse : BaseResponse() {

    @SerializedName("data")
    var data: Data? = null
        /**
         * Only Gson's reflective field write or this class can set data, so callers see it as
         * read-only.
         */
        private set

    /**
     * Either data or messages can be null when the reply leaves out that key, so callers must
     * check both.
     */
    data class Data(
        @SerializedName("messages") val messages: List<InAppMessageDto>? = null
    )
}
