/*
 * Reads loosely typed JSON flags into a non-null Kotlin Boolean for Gson, and writes them back as
 * a JSON boolean. Reading accepts real booleans, numbers and strings, and every value it does not
 * recognise becomes false.
 */
package ro.telnera.inventory.data.model.api.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

class BooleanAsIntAdapter : JsonSerializer<Boolean>, JsonDeserializer<Boolean> {
    /**
     * A null source is written as false, so the output is never JSON null.
     */
    override fun serialize(src: Boolean?, typeOfSrc: java.lang.reflect.Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(src == true)
    }

    override fun deserialize(json: JsonElement?, typeOfT: java.lang.reflect.Type?, context: JsonDeserializationContext?): Boolean {
        // A missing or null value reads as false, not as an error.
        if (json == null || json is JsonNull) return false
        // An array or object throws here, because asJsonPrimitive accepts only primitives.
        val p = json.asJsonPrimitive
        return when {
            p.isBoolean -> p.asBoolean
            // Any non-zero number is true, so 2 gives true and 0 gives false.
            p.isNumber -> p.asInt != 0
            p.isString -> {
                // The string is matched case-insensitively after trimming, so " TRUE " and "1"
                // give true and "yes" gives false.
                when (p.asString.lowercase().trim()) {
                    "true", "1" -> true
                    else -> false
                }
            }
            else -> false
        }
    }
}
