/*
 * Backend config payload grouping permissions, analytics, rate limits and two scalar options;
 * every property is nullable and only Gson sets it.
 */
package ro.telnera.inventory.data.model.api.response.backend

import com.google.gson.annotations.SerializedName
import ro.telnera.inventory.data.model.pojo.AppPermissions

class ConfigsData {
    @SerializedName("appPermissions")
    var appPermissions: AppPermissions? = null
        private set

    @SerializedName("analytics")
    var analytics: AnalyticsConfig? = null
        private set

    /**
     * Mapped from the JSON key rate_limit_client, which differs from the property name.
     */
    @SerializedName("rate_limit_client")
    var rateLimits: RateLimits? = null
        private set

    @SerializedName("inAppMessagesRefreshDebounce")
    var inAppMessagesRefreshDebounce: Int? = null
        private set

    @SerializedName("shouldSendAppCheckToken")
    var shouldSendAppCheckToken: Boolean? = null
        private set
}
