/*
 * Prices response pairing an integer status code with its PriceData payload.
 */
package ro.telnera.inventory.data.model.api.response.backend

import com.google.gson.annotations.SerializedName

data class GetStripePricesResponse(
    @SerializedName("status") val status: Int,
    @SerializedName("data") val data: PriceData
)
