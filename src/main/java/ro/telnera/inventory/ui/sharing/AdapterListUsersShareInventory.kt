/*
 * Fills a list of users who share one inventory, each row showing email, name, a one-line summary
 * of that user's permissions for inventoryId, and a warning when the user has no sync license.
 * getView reuses rows through a ViewHolder kept in the view tag, then asks getPermissionsSummary
 * for the text. That method reads the user's permission record for the inventory and collects
 * denied actions with getDeniedPermissions. It then either picks a fixed label or hands the list
 * to buildDeniedPermissionsSummary, adding an offline read-only note whenever a record exists.
 * Menu taps go to the IListUsers callback given at construction.
 */
package ro.telnera.inventory.ui.sharing

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import ro.telnera.inventory.R
import ro.telnera.inventory.data.model.others.Users
import ro.telnera.inventory.data.model.pojo.InventoriesPermissions

/**
 * nomArray is only read by index and never changed here; inventoryId selects which entry of each
 * user's inventoriesPermissions map is summarised.
 */
class AdapterListUsersShareInventory(
    private val activity: Activity,
    private val nomArray: List<Users>,
    private val iListUsers: IListUsers,
    private val inventoryId: String
) : BaseAdapter() {

    /**
     * displayName is passed as is into the can_t format string, so this part of the summary is not
     * taken from resources.
     */
    private enum class PermissionCategory(val displayName: String) {
        PRODUCTS("products"),
        TRANSACTIONS("transactions"),
        LOCATIONS("locations"),
        FIELDS("fields"),
        INVENTORY("inventory")
    }

    /**
     * One denied action: action holds an already localized verb, and category groups it for the
     * summary.
     */
    private data class PermissionInfo(
        val action: String,
        val category: PermissionCategory
    )

    override fun getCount(): Int = nomArray.size
    override fun getItem(position: Int): Users = nomArray[position]
    /**
     * Row ids are positions, so they change if the list order changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Looks up the row's views once so that reused rows skip findViewById.
     */
    class ViewHolder(view: View) {
        val mainTv: TextView = view.findViewById(R.id.oneitem_title)
        val extraTv: TextView = view.findViewById(R.id.oneitem_extra)
        val extraPermissions: TextView = view.findViewById(R.id.oneitem_extra_permissions)
        val licenseWarning: TextView = view.findViewById(R.id.oneitem_license_warning)
        val menuIv: View = view.findViewById(R.id.menuIv)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(activity)
            .inflate(R.layout.layout_display_users_share_inventory, parent, false)
        
        // A reused view already carries its holder in tag; a newly inflated one gets a new holder
        // stored there.
        val holder = (view.tag as? ViewHolder) ?: ViewHolder(view).also { view.tag = it }

        val user = nomArray[position]

        holder.mainTv.text = user.email
        holder.extraTv.text = user.name
        
        // Display permissions for this user
        val permissionsText = getPermissionsSummary(user)
        holder.extraPermissions.text = permissionsText
        holder.extraPermissions.visibility = if (permissionsText.isNotEmpty()) View.VISIBLE else View.GONE
        
        // Check if user has sync license and show warning if not
        val hasSyncLicense = user.configs?.get("sync") == true
        
        // Both branches set visibility because the row may be reused from a user in the other
        // state.
        if (!hasSyncLicense) {
            holder.licenseWarning.visibility = View.VISIBLE
            holder.licenseWarning.text = activity.getString(R.string.does_not_have_active_pro_sync_license)
        } else {
            holder.licenseWarning.visibility = View.GONE
        }

        // The callback receives only the tapped view, not the position or the user.
        holder.menuIv.setOnClickListener { iListUsers.onMenuClicked(it) }

        return view
    }

    private fun getPermissionsSummary(user: Users): String {
        // A user with no record for this inventory is shown as full access, without the offline
        // note.
        val permissions = user.inventoriesPermissions?.get(inventoryId)
        if (permissions == null) {
            return activity.getString(R.string.full_access)
        }

        // Get list of denied permissions
        val deniedPermissions = getDeniedPermissions(permissions)
        // Only an explicit false marks offline read-only; null counts as allowed.
        val isOfflineReadOnly = permissions.allowOfflineChanges == false
        
        // Branch order matters: an owner is labelled with owner full access even if some flags are
        // false.
        return when {
            permissions.inventoryOwner == true -> {
                activity.getString(R.string.inventory_owner_full_access).appendOfflineReadOnly(isOfflineReadOnly)
            }
            deniedPermissions.isEmpty() -> {
                activity.getString(R.string.full_access).appendOfflineReadOnly(isOfflineReadOnly)
            }
            deniedPermissions.size >= 15 -> {
                activity.getString(R.string.view_only).appendOfflineReadOnly(isOfflineReadOnly)
            }
            else -> {
                buildDeniedPermissionsSummary(deniedPermissions).appendOfflineReadOnly(isOfflineReadOnly)
            }
        }
    }

    /**
     * Joins the summary and the offline read-only text with " • ", dropping empty parts, so an
     * empty summary yields just the note.
     */
    private fun String.appendOfflineReadOnly(isOfflineReadOnly: Boolean): String {
        if (!isOfflineReadOnly) return this

        return listOf(this, activity.getString(R.string.shared_inventory_offline_read_only))
            .filter { it.isNotEmpty() }
            .joinToString(" • ")
    }

    /**
     * A permission counts as denied only when it is explicitly false; null or true leave it out.
     * Entries are added in the order products, transactions, locations, fields, inventory, and
     * that order later fixes the order of the summary.
     */
    private fun getDeniedPermissions(perm: InventoriesPermissions): List<PermissionInfo> {
        val denied = mutableListOf<PermissionInfo>()
        
        // Products
        if (perm.addProduct == false) denied.add(PermissionInfo(activity.getString(R.string.add), PermissionCategory.PRODUCTS))
        if (perm.editProduct == false) denied.add(PermissionInfo(activity.getString(R.string.action_edit), PermissionCategory.PRODUCTS))
        if (perm.deleteProduct == false) denied.add(PermissionInfo(activity.getString(R.string.action_delete), PermissionCategory.PRODUCTS))
        
        // Transactions
        if (perm.addTransaction == false) denied.add(PermissionInfo(activity.getString(R.string.add), PermissionCategory.TRANSACTIONS))
        if (perm.editTransaction == false) denied.add(PermissionInfo(activity.getString(R.string.action_edit), PermissionCategory.TRANSACTIONS))
        if (perm.deleteTransaction == false) denied.add(PermissionInfo(activity.getString(R.string.action_delete), PermissionCategory.TRANSACTIONS))
        
        // Locations
        if (perm.addLocation == false) denied.add(PermissionInfo(activity.getString(R.string.add), PermissionCategory.LOCATIONS))
        if (perm.editLocation == false) denied.add(PermissionInfo(activity.getString(R.string.action_edit), PermissionCategory.LOCATIONS))
        if (perm.deleteLocation == false) denied.add(PermissionInfo(activity.getString(R.string.action_delete), PermissionCategory.LOCATIONS))
        
        // Categories, MUs, Tags, Fields
        if (perm.addCategory == false || perm.addMu == false || perm.addTag == false || perm.addProductField == false || perm.addTransactionField == false) {
            denied.add(PermissionInfo(activity.getString(R.string.add), PermissionCategory.FIELDS))
        }
        if (perm.editCategory == false || perm.editMu == false || perm.editTag == false || perm.editProductField == false || perm.editTransactionField == false) {
            denied.add(PermissionInfo(activity.getString(R.string.action_edit), PermissionCategory.FIELDS))
        }
        if (perm.deleteCategory == false || perm.deleteMu == false || perm.deleteTag == false || perm.deleteProductField == false || perm.deleteTransactionField == false) {
            denied.add(PermissionInfo(activity.getString(R.string.action_delete), PermissionCategory.FIELDS))
        }
        
        // Other permissions
        if (perm.shareInventory == false) denied.add(PermissionInfo(activity.getString(R.string.action_share), PermissionCategory.INVENTORY))
        if (perm.exportInventory == false) denied.add(PermissionInfo(activity.getString(R.string.export), PermissionCategory.INVENTORY))
        if (perm.aiReports == false) denied.add(PermissionInfo(activity.getString(R.string.see_smart_reports_for), PermissionCategory.INVENTORY))
        
        return denied
    }

    private fun buildDeniedPermissionsSummary(deniedPermissions: List<PermissionInfo>): String {
        // groupBy keeps categories in first-seen order, so the summary follows the order used by
        // getDeniedPermissions.
        val byCategory = deniedPermissions.groupBy { it.category }
        
        val summary = byCategory.map { (category, permissions) ->
            val actions = permissions.map { it.action }.distinct().joinToString(", ")
            activity.getString(R.string.can_t, actions, category.displayName)
        }
        
        return if (summary.size > 10) {
            activity.getString(R.string.limited_access)
        } else {
            summary.joinToString(" • ")
        }
    }

    /**
     * Callback for the per-row menu button.
     */
    interface IListUsers {
        fun onMenuClicked(view: View)
    }
}
