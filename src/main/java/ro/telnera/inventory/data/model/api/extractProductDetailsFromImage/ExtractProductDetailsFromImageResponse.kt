/*
 * Reply to the image extraction request, holding the extracted product in data.
 */
package ro.telnera.inventory.data.model.api.extractProductDetailsFromImage

import com.google.gson.annotations.SerializedName
import ro.telnera.inventory.data.model.api.response.BaseResponse

/**
 * Status fields come from BaseResponse, and data is null when nothing is returned.
 */
data class ExtractProductDetailsFromImageResponse(
    @SerializedName("data")
    val data: ProductDetails?
) : BaseResponse()
