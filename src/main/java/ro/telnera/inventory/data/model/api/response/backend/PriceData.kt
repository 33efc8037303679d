/*
 * Holds one PriceInfo per offering; the JSON keys sync_yearly, high_usage and pro_scanner map onto
 * camel-case property names.
 */
package ro.telnera.inventory.data.model.api.response.backend

import com.google.gson.annotations.SerializedName

data class PriceData(
    @SerializedName("premium") val premium: PriceInfo,
    @SerializedName("sync") val sync: PriceInfo,
    @SerializedName("sync_yearly") val syncYearly: PriceInfo,
    @SerializedName("high_usage") val highUsage: PriceInfo,
    @SerializedName("pro_scanner") val proScanner: PriceInfo,
)
