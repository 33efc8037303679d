/*
 * Product details read from an image: name, category, measurement unit and a map of custom field
 * values. Every field may be absent.
 */
package ro.telnera.inventory.data.model.api.extractProductDetailsFromImage

import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class ProductDetails(
    @SerializedName("name")
    val name: String?,
    @SerializedName("category")
    val category: String?,
    @SerializedName("measurementUnit")
    val measurementUnit: String?,
    @SerializedName("fieldValues")
    val fieldValues: HashMap<String, String>?
)
