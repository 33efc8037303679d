/*
 * Reply that lists the Users holding access, with common fields from BaseResponse.
 */
package ro.telnera.inventory.data.model.api.request

import com.google.gson.annotations.SerializedName
import ro.telnera.inventory.data.model.api.response.BaseResponse
import ro.telnera.inventory.data.model.others.Users

/**
 * data is non-null in Kotlin, but Gson can still leave it null when the JSON omits it.
 */
data class GetUsersWithAccessResponse(
    @SerializedName("data")
    val data: List<Users>
): BaseResponse()
