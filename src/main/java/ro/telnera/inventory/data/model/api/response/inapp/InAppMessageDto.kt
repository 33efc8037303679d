package ro.telnera.inventory.data.model.api.response.inapp

import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import ro.telnera.inventory.data.model.api.adapters.BooleanAsIntAdapter
import ro.telnera.inventory.data.model.api.adapters.NullableBooleanAsIntAdapter

/**
 * In-app message returned by the API.
 *
 * Every field defaults to `null` / `false`; the boolean flags are
 * read through explicit int adapters per field.
 */
data class InAppMessageDto(
    @SerializedName("id") val id: String? = null,
    @SerializedName("publicId") val publicId: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("placement") val placement: String? = null,
    @SerializedName("priority") val priority: Int? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("ctaType") val ctaType: String? = null,
    @SerializedName("ctaValue") val ctaValue: String? = null,
    @SerializedName("ctaLabel") val ctaLabel: String? = null,
    @SerializedName("startAt") val startAt: String? = null,
    @SerializedName("endAt") val endAt: String? = null,
    @SerializedName("platforms") val platforms: List<String>? = null,
    @SerializedName("versionMin") val versionMin: Int? = null,
    @SerializedName("versionMax") val versionMax: Int? = null,
    @SerializedName("status") val status: Int? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("language") val language: String? = null,
    @SerializedName("sticky")
    @JsonAdapter(BooleanAsIntAdapter::class)
    val sticky: Boolean = false,
    @SerializedName("metaJson") val metaJson: JsonElement? = null,
    @SerializedName("sync")
    @JsonAdapter(NullableBooleanAsIntAdapter::class)
    val sync: Boolean? = null,
    @SerializedName("syncTrial")
    @JsonAdapter(NullableBooleanAsIntAdapter::class)
    val syncTrial: Boolean? = null,
    @SerializedName("proScanner")
    @JsonAdapter(NullableBooleanAsIntAdapter::class)
    val proScanner: Boolean? = null,
    @SerializedName("authenticated")
    @JsonAdapter(NullableBooleanAsIntAdapter::class)
    val authenticated: Boolean? = null,
    @SerializedName("ctaDismissible")
    @JsonAdapter(NullableBooleanAsIntAdapter::class)
    val ctaDismissible: Boolean? = null,
    @SerializedName("priorityGroup") val priorityGroup: String? = null,
    @SerializedName("displayLimit") val displayLimit: Int? = null
)
