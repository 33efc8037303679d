/*
 * Holds one set of inventory permission flags that Gson reads from and writes to JSON, plus a
 * factory for a set that grants every action. Each flag is a nullable Boolean under the same JSON
 * key, so it has three states: true, false, or null when the key is absent or the constructor
 * argument was left out. Any code reading a flag has to decide how null counts.
 */
package ro.telnera.inventory.data.model.pojo

import com.google.gson.annotations.SerializedName

/**
 * Flags cover inventory-level actions first, then an add/edit/delete triple for each kind of
 * record, then aiReports and inventoryOwner. inventoryOwner is the only var, so it can change on
 * an existing instance, and because data class equality and hashCode include it, changing it
 * changes both.
 */
data class InventoriesPermissions(
    @SerializedName("addInventory") val addInventory: Boolean? = null,
    @SerializedName("editInventory") val editInventory: Boolean? = null,
    @SerializedName("deleteInventory") val deleteInventory: Boolean? = null,
    @SerializedName("shareInventory") val shareInventory: Boolean? = null,
    @SerializedName("exportInventory") val exportInventory: Boolean? = null,
    @SerializedName("allowOfflineChanges") val allowOfflineChanges: Boolean? = null,
    @SerializedName("addProduct") val addProduct: Boolean? = null,
    @SerializedName("editProduct") val editProduct: Boolean? = null,
    @SerializedName("deleteProduct") val deleteProduct: Boolean? = null,
    @SerializedName("addTransaction") val addTransaction: Boolean? = null,
    @SerializedName("editTransaction") val editTransaction: Boolean? = null,
    @SerializedName("deleteTransaction") val deleteTransaction: Boolean? = null,
    @SerializedName("addLocation") val addLocation: Boolean? = null,
    @SerializedName("editLocation") val editLocation: Boolean? = null,
    @SerializedName("deleteLocation") val deleteLocation: Boolean? = null,
    @SerializedName("addCategory") val addCategory: Boolean? = null,
    @SerializedName("editCategory") val editCategory: Boolean? = null,
    @SerializedName("deleteCategory") val deleteCategory: Boolean? = null,
    @SerializedName("addMu") val addMu: Boolean? = null,
    @SerializedName("editMu") val editMu: Boolean? = null,
    @SerializedName("deleteMu") val deleteMu: Boolean? = null,
    @SerializedName("addTag") val addTag: Boolean? = null,
    @SerializedName("editTag") val editTag: Boolean? = null,
    @SerializedName("deleteTag") val deleteTag: Boolean? = null,
    @SerializedName("addProductField") val addProductField: Boolean? = null,
    @SerializedName("editProductField") val editProductField: Boolean? = null,
    @SerializedName("deleteProductField") val deleteProductField: Boolean? = null,
    @SerializedName("addTransactionField") val addTransactionField: Boolean? = null,
    @SerializedName("editTransactionField") val editTransactionField: Boolean? = null,
    @SerializedName("deleteTransactionField") val deleteTransactionField: Boolean? = null,
    @SerializedName("aiReports") val aiReports: Boolean? = null,
    @SerializedName("inventoryOwner") var inventoryOwner: Boolean? = null
) {
    companion object {
        /**
         * Grants every action flag as true but sets inventoryOwner to false, so full rights and
         * ownership are separate facts. A caller that needs an owner must set inventoryOwner
         * itself. For example, after withFullPermissions().apply { inventoryOwner = true }, every
         * flag is true.
         */
        fun withFullPermissions(): InventoriesPermissions {
            // Each call builds a new instance, so setting inventoryOwner on one result never
            // affects another.
            return InventoriesPermissions(
                addInventory = true,
                editInventory = true,
                deleteInventory = true,
                shareInventory = true,
                exportInventory = true,
                allowOfflineChanges = true,
                addProduct = true,
                editProduct = true,
                deleteProduct = true,
                addTransaction = true,
                editTransaction = true,
                deleteTransaction = true,
                addLocation = true,
                editLocation = true,
                deleteLocation = true,
                addCategory = true,
                editCategory = true,
                deleteCategory = true,
                addMu = true,
                editMu = true,
                deleteMu = true,
                addTag = true,
                editTag = true,
                deleteTag = true,
                addProductField = true,
                editProductField = true,
                deleteProductField = true,
                addTransactionField = true,
                editTransactionField = true,
                deleteTransactionField = true,
                aiReports = true,
                inventoryOwner = false
            )
        }
    }
}
