/*
 * Shared Gson reply fields; status stays -1 and message empty when the JSON omits them.
 */
package ro.telnera.inventory.data.model.api.response

import com.google.gson.annotations.SerializedName

open class BaseResponse {

    @SerializedName("status")
    val status = -1

    @SerializedName("message")
    val message = ""
}
