/*
 * One price: a Double amount from unit_amount, its currency, and a payment link.
 */
package ro.telnera.inventory.data.model.api.response.backend

import com.google.gson.annotations.SerializedName

data class PriceInfo(
    @SerializedName("unit_amount") val unitAmount: Double,
    @SerializedName("currency") val currency: String,
    @SerializedName("payment_link") val paymentLink: String
)
