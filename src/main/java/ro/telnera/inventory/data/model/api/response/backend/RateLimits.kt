/*
 * Client rate-limit settings from JSON: duration, points, blockDuration and an isActive flag, all
 * nullable and set only by Gson.
 */
package ro.telnera.inventory.data.model.api.response.backend

import com.google.gson.annotations.SerializedName

class RateLimits {
    @SerializedName("duration")
    var duration: Int? = null
        private set

    @SerializedName("points")
    var points: Int? = null
        private set

    @SerializedName("blockDuration")
    var blockDuration: Int? = null
        private set

    @SerializedName("isActive")
    var isActive: Boolean? = null
        private set
}
