/*
 * Record of one Google Play purchase, holding the product SKU, order, time, token, quantity and
 * owner.
 */
package ro.telnera.inventory.data.model.api.request

import com.google.firebase.Timestamp
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Only playProductSku must be given. date is taken when the record is built, and type defaults to
 * "gplay".
 */
data class GooglePlayLicenseRecord(
    @SerializedName("date")
    val date: Timestamp = Timestamp(Date()),
    @SerializedName("type")
    val type: String = "gplay",
    @SerializedName("playProductSku")
    val playProductSku: String,
    @SerializedName("playOrderId")
    val playOrderId: String? = null,
    @SerializedName("playPurchaseTime")
    val playPurchaseTime: Long? = null,
    @SerializedName("playDeveloperPayload")
    val playDeveloperPayload: String? = null,
    @SerializedName("playPurchaseToken")
    val playPurchaseToken: String? = null,
    @SerializedName("playProductQuantity")
    val playProductQuantity: Int? = null,
    @SerializedName("ownerIdentifier")
    val ownerIdentifier: String? = null
)
