/*
 * Holds the app's permission and feature flags as Gson reads them from JSON, each field bound to
 * its key by @SerializedName.
 */
package ro.telnera.inventory.data.model.pojo

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; a key absent
 * from the JSON leaves its Boolean null, which differs from an explicit false, and leaves
 * inventoriesPermissions as an empty InventoriesPermissions.
 */
data class AppPermissions(
    @field:SerializedName("inventoriesPermissions")
    val inventoriesPermissions: InventoriesPermissions = InventoriesPermissions(), // inventories permissions
    @field:SerializedName("syncInventories")
    val syncInventories: Boolean? = null,
    @field:SerializedName("barcodeScan")
    val barcodeScan: Boolean? = null, // barcode scanner
    @field:SerializedName("intercom")
    val intercom: Boolean? = null,
    @field:SerializedName("logRequests")
    val logRequests: Boolean? = null,
    @field:SerializedName("addProductFromImage")
    val addProductFromImage: Boolean? = null,
    @field:SerializedName("importUpdateProductsOnSharedInventories")
    val importUpdateProductsOnSharedInventories: Boolean? = null,
    @field:SerializedName("importTransactionsOnSharedInventories")
    val importTransactionsOnSharedInventories: Boolean? = null
)
