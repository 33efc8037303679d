/*
 * Analytics settings read from JSON, with defaults that apply when a key is missing: automatic
 * events off, firebase and mixpanel on, level 3, and both event lists empty.
 */
package ro.telnera.inventory.data.model.api.response.backend

import com.google.gson.annotations.SerializedName

class AnalyticsConfig {
    @SerializedName("trackAutomaticEvents")
    var trackAutomaticEvents: Boolean = false

    @SerializedName("firebase")
    var firebase: Boolean = true

    @SerializedName("mixpanel")
    var mixpanel: Boolean = true

    @SerializedName("level")
    var level: Int = 3

    @SerializedName("eventsIncluded")
    var eventsIncluded: List<String> = listOf()

    @SerializedName("eventsExcluded")
    var eventsExcluded: List<String> = listOf()
}
