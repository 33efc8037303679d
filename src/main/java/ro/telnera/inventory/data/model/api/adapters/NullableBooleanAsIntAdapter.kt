/*
 * Gson adapter for Boolean? that keeps "unknown" apart from false. Null is written as JSON null,
 * and values that cannot be read become null. Booleans, numbers and strings are read much as in
 * the non-null adapter, but unrecognised strings give null instead of false.
 */
package ro.telnera.inventory.data.model.api.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

class NullableBooleanAsIntAdapter : JsonSerializer<Boolean?>, JsonDeserializer<Boolean?> {
    override fun serialize(src: Boolean?, typeOfSrc: java.lang.reflect.Type?, context: JsonSerializationContext?): JsonElement {
        // A non-null value is written as a real JSON boolean, not as 0 or 1.
        return if (src == null) JsonNull.INSTANCE else JsonPrimitive(src)
    }

    override fun deserialize(json: JsonElement?, typeOfT: java.lang.reflect.Type?, context: JsonDeserializationContext?): Boolean? {
        // A missing or JSON null value stays null, so absence is never read as false.
        if (json == null || json is JsonNull) return null
        val p = json.asJsonPrimitive
        return when {
            p.isBoolean -> p.asBoolean
            p.isNumber -> p.asInt != 0
            // Only "true"/"1" and "false"/"0" are read as flags, after lowercasing and trimming;
            // other text such as "yes" yields null.
            p.isString -> when (p.asString.lowercase().trim()) {
                "true", "1" -> true
                "false", "0" -> false
                else -> null
            }
            else -> null
        }
    }
}
