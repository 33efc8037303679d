/*
 * Converts a raw in-app message DTO into a display model. fromRaw is the entry point: it picks an
 * identifier, maps the placement and type strings case-insensitively, and parses the meta field.
 * It also filters forced updates by version and converts the start and end timestamps to epoch
 * milliseconds. Input it cannot place comes back as null rather than an exception.
 */
package ro.telnera.inventory.data.model.inapp

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import ro.telnera.inventory.data.model.api.response.inapp.InAppMessageDto

data class InAppMessage(
    val id: String,
    val type: MessageType,
    val placement: Placement,
    val priority: Int,
    val title: String?,
    val description: String?,
    val ctaType: String?,
    val ctaValue: String?,
    val ctaLabel: String?,
    val startAtMillis: Long?,
    val endAtMillis: Long?,
    val status: Int,
    val sticky: Boolean,
    val language: String?,
    val email: String?,
    val metaJson: JsonObject?,
    val sync: Boolean?,
    val syncTrial: Boolean?,
    val proScanner: Boolean?,
    val authenticated: Boolean?,
    val publicId: String? = null,
    val platforms: List<String>?,
    val versionMin: Int?,
    val versionMax: Int?
) {

    /**
     * Unrecognised type strings map to UNKNOWN, so a new server type still yields a message
     * instead of being dropped.
     */
    enum class MessageType {
        INFO,
        PROMO,
        WARNING,
        FORCED_UPDATE,
        UNKNOWN
    }

    enum class Placement {
        BANNER,
        MODAL
    }

    /**
     * True only when both the target value and the label are non-blank; a whitespace-only label
     * counts as missing.
     */
    fun hasDisplayableCta(): Boolean = !ctaValue.isNullOrBlank() && !ctaLabel.isNullOrBlank()

    /**
     * Returns the trimmed label, or null for a null or blank one, e.g. "  Open  " becomes "Open".
     */
    fun displayableCtaLabel(): String? = ctaLabel?.takeIf { it.isNotBlank() }?.trim()

    companion object {

        private const val LATEST_VERSION_FIELD = "latest_version"

        // Tried in order; the first two treat Z as a literal and depend on the UTC zone set below,
        // while the last two read offsets such as +02:00.
        private val datePatterns = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX"
        )

        // Returns epoch milliseconds from the first pattern that parses, or null for null, blank
        // or unparseable input; a timestamp without milliseconds fails the first pattern and
        // matches the second.
        private fun parseInstant(value: String?): Long? {
            if (value.isNullOrBlank()) {
                return null
            }
            datePatterns.forEach { pattern ->
                try {
                    // A new formatter is built per attempt, so no SimpleDateFormat instance is
                    // shared between calls.
                    val date = SimpleDateFormat(pattern, Locale.US).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }.parse(value)
                    if (date != null) {
                        return date.time
                    }
                } catch (_: ParseException) {
                    // try next format
                } catch (_: IllegalArgumentException) {
                    // try next format
                }
            }
            return null
        }

        private fun preferredValue(primary: String?, legacyMap: Map<String, String>?): String? {
            if (!primary.isNullOrBlank()) {
                return primary
            }
            legacyMap?.values?.forEach { candidate ->
                if (candidate.isNotBlank()) return candidate
            }
            return null
        }

        // Accepts an embedded JSON object or a string holding serialized JSON; arrays, numbers and
        // malformed text all yield null.
        private fun parseMetaJson(meta: JsonElement?): JsonObject? {
            if (meta == null || meta.isJsonNull) return null
            return when {
                meta.isJsonObject -> try {
                    meta.asJsonObject
                } catch (_: IllegalStateException) {
                    null
                }
                meta.isJsonPrimitive && meta.asJsonPrimitive.isString -> {
                    val raw = meta.asString
                    if (raw.isBlank()) null else try {
                        // asJsonObject throws when the text parses to a non-object such as an
                        // array, and the catch below handles that along with syntax errors.
                        JsonParser.parseString(raw).asJsonObject
                    } catch (_: Exception) {
                        null
                    }
                }
                else -> null
            }
        }

        // Returns null without an id or publicId, or when placement is missing or neither modal
        // nor banner; priority and status default to 0.
        fun fromRaw(raw: InAppMessageDto): InAppMessage? {
            // id takes precedence over publicId, which is still copied to the result on its own.
            val identifier = raw.id ?: raw.publicId ?: return null
            val placement = when (raw.placement?.lowercase(Locale.US)) {
                "modal" -> Placement.MODAL
                "banner" -> Placement.BANNER
                else -> return null
            }
            val type = when (raw.type?.lowercase(Locale.US)) {
                "info" -> MessageType.INFO
                "promo" -> MessageType.PROMO
                "warning" -> MessageType.WARNING
                "forced_update" -> MessageType.FORCED_UPDATE
                else -> MessageType.UNKNOWN
            }
            val metaJson = parseMetaJson(raw.metaJson)
            // forced updates are only shown when they point to a version newer than this build
            if (type == MessageType.FORCED_UPDATE) {
                val latestVersion = metaJson?.get(LATEST_VERSION_FIELD)
                    ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }
                    ?.asInt
                // A missing or non-numeric latest_version drops the message; otherwise it survives
                // only above 1841, so 1842 passes and 1841 is dropped.
                if (latestVersion == null || 1841 >= latestVersion) {
                    return null
                }
            }

            return InAppMessage(
                id = identifier,
                type = type,
                placement = placement,
                priority = raw.priority ?: 0,
                title = raw.title,
                description = raw.description,
                ctaType = raw.ctaType,
                ctaValue = raw.ctaValue,
                ctaLabel = raw.ctaLabel,
                startAtMillis = parseInstant(raw.startAt),
                endAtMillis = parseInstant(raw.endAt),
                status = raw.status ?: 0,
                sticky = raw.sticky,
                language = raw.language,
                email = raw.email,
                metaJson = metaJson,
                sync = raw.sync,
                syncTrial = raw.syncTrial,
                proScanner = raw.proScanner,
                authenticated = raw.authenticated,
                publicId = raw.publicId,
                platforms = raw.platforms,
                versionMin = raw.versionMin,
                versionMax = raw.versionMax
            )
        }
    }
}
