/*
 * Request body that sends a base64 image together with the custom text fields, measurement units
 * and categories the reply may use, plus the caller's paid status.
 */
package ro.telnera.inventory.data.model.api.extractProductDetailsFromImage

import com.google.gson.annotations.SerializedName

class ExtractProductDetailsFromImageBody{
    @SerializedName("base64Image")
    var base64Image: String? = null

    @SerializedName("productTextCustomFields")
    var productTextCustomFields: List<String>? = null

    @SerializedName("mus")
    var mus: List<String>? = null

    @SerializedName("categories")
    var categories: List<String>? = null

    /**
     * Gson built without serializeNulls leaves null fields out of the JSON.
     */
    @SerializedName("isPayingUser")
    var isPayingUser: Boolean? = null
}
