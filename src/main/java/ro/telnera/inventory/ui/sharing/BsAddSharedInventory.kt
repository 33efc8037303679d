/*
 * Shows a bottom sheet for sharing an inventory with a user by email, or for editing an existing
 * user's permissions. The companion's two newInstance overloads put the mode, the email, a JSON
 * list of users who already have access and JSON permissions into the arguments. onViewCreated
 * reads those arguments and then runs the setup methods in a fixed order: checkbox state,
 * listeners, email autocomplete, and the expand/collapse state of the permissions panel. On
 * submit, the checkbox states are rebuilt into an InventoriesPermissions and passed to the hosting
 * activity through IShareInventoryActivity, and then the sheet closes.
 */
package ro.telnera.inventory.ui.sharing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.common.reflect.TypeToken
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import java.util.Locale
import ro.telnera.inventory.R
import ro.telnera.inventory.data.model.pojo.InventoriesPermissions
import ro.telnera.inventory.databinding.BsAddSharedInventoryBinding
import ro.telnera.inventory.ui._dialogs.BaseBottomSheetDialogFragment
import ro.telnera.inventory.utils.Functions

class BsAddSharedInventory : BaseBottomSheetDialogFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView, where it is set back to
     * null so the destroyed view hierarchy is not retained.
     */
    private var _binding: BsAddSharedInventoryBinding? = null
    /**
     * Throws if read outside that window, so delayed callbacks and listeners assume the view is
     * still alive.
     */
    private val binding get() = _binding!!

    /**
     * Emails that already have access, decoded from the arguments; used only to filter
     * autocomplete suggestions in add mode.
     */
    private var usersWithAccess: List<String> = listOf()
    /**
     * Chosen once from the arguments in onViewCreated; it switches titles, the submit action,
     * email validation, the autocomplete and the sheet's initial expansion.
     */
    private var isEditMode = false
    /**
     * Tracks whether the permissions panel is shown, so togglePermissions knows which way to flip.
     */
    private var isPermissionsExpanded = false

    // Current permissions passed in the arguments, or defaults
    private var currentPermissions: InventoriesPermissions = InventoriesPermissions()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Resizing with the soft keyboard keeps the email field and buttons visible while typing.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        _binding = BsAddSharedInventoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments or a missing key both yield false, so the sheet falls back to add
        // mode.
        val isEdit = arguments?.getBoolean(EXTRA_IS_EDIT_MODE) ?: false
        isEditMode = isEdit

        arguments?.let {
            if (it.containsKey("EXTRA_EMAIL")) {
                // A provided email is shown but locked, so in edit mode the user being edited
                // cannot be changed.
                it.getString("EXTRA_EMAIL")?.let { email ->
                    binding.dAddSharedInventoryEmailEt.setText(email)
                    binding.dAddSharedInventoryEmailEt.isEnabled = false
                }
            }

            // Auto-expand for edit mode
            if (isEditMode) {
                binding.bsAddSharedInventoryTitle.text = getString(R.string.edit_permissions)
                binding.btnShare.text = getString(R.string.save)
                // The sheet's state is set here and set again in onStart, which makes edit mode
                // open fully expanded.
                dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
                    val behavior = BottomSheetBehavior.from(sheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                binding.layoutPermissionsDetails.visibility = View.VISIBLE
                isPermissionsExpanded = true
            }

            if (it.containsKey("EXTRA_USERS_WITH_ACCESS")) {
                val usersWithAccessStr = it.getString("EXTRA_USERS_WITH_ACCESS")
                if (!usersWithAccessStr.isNullOrEmpty()) {
                    // The JSON array written by the add-mode newInstance is decoded back into a
                    // List<String>; a null or empty string leaves the empty default.
                    usersWithAccess = Gson().fromJson(usersWithAccessStr, object : TypeToken<List<String>>() {}.type)
                }
            }
            if (it.containsKey("EXTRA_PERMISSIONS")) {
                val permissionsStr = it.getString("EXTRA_PERMISSIONS")
                if (!permissionsStr.isNullOrEmpty()) {
                    // When no permissions are passed, the default InventoriesPermissions is kept,
                    // and its unset values count as allowed below.
                    currentPermissions = Gson().fromJson(permissionsStr, InventoriesPermissions::class.java)
                }
            }
        }

        // The order matters: setupViews needs currentPermissions and isEditMode, both of which are
        // filled in above.
        setupViews()
        setupListeners()
        setupAutoComplete()
        setupPermissionsCollapse()
    }

    private fun setupViews() {
        // Repeats the title choice made in onViewCreated, so the title is correct even when
        // arguments are missing.
        binding.bsAddSharedInventoryTitle.text = if (isEditMode) getString(R.string.edit_permissions) else getString(R.string.share_with)

        // View Inventory is always checked and disabled
        binding.cbRead.isChecked = true
        binding.cbRead.isEnabled = false

        // Populate product checkboxes
        binding.checkBox.isChecked = currentPermissions.addProduct ?: true
        binding.checkBox2.isChecked = currentPermissions.editProduct ?: true
        binding.checkBox3.isChecked = currentPermissions.deleteProduct ?: true

        // Populate transaction checkboxes
        binding.cbTransactionsAdd.isChecked = currentPermissions.addTransaction ?: true
        binding.cbTransactionsEdit.isChecked = currentPermissions.editTransaction ?: true
        binding.cbTransactionsDelete.isChecked = currentPermissions.deleteTransaction ?: true

        // Populate location checkboxes
        binding.cbLocationsAdd.isChecked = currentPermissions.addLocation ?: true
        binding.cbLocationsEdit.isChecked = currentPermissions.editLocation ?: true
        binding.cbLocationsDelete.isChecked = currentPermissions.deleteLocation ?: true

        // Populate fields checkboxes (Master checkboxes combine all related types)
        binding.cbFieldsAdd.isChecked = (currentPermissions.addCategory ?: true) &&
                (currentPermissions.addMu ?: true) &&
                (currentPermissions.addTag ?: true) &&
                (currentPermissions.addProductField ?: true)
        binding.cbFieldsEdit.isChecked = (currentPermissions.editCategory ?: true) &&
                (currentPermissions.editMu ?: true) &&
                (currentPermissions.editTag ?: true) &&
                (currentPermissions.editProductField ?: true)
        binding.cbFieldsDelete.isChecked = (currentPermissions.deleteCategory ?: true) &&
                (currentPermissions.deleteMu ?: true) &&
                (currentPermissions.deleteTag ?: true) &&
                (currentPermissions.deleteProductField ?: true)

        // Populate actions checkboxes
        binding.cbExport.isChecked = currentPermissions.exportInventory ?: true
        binding.cbShare.isChecked = currentPermissions.shareInventory ?: true
        binding.cbAllowOfflineChanges.isChecked = currentPermissions.allowOfflineChanges ?: true
        binding.cbReports.isChecked = currentPermissions.aiReports ?: true
    }

    private fun setupListeners() {
        binding.bsAddSharedInventoryCloseBtn.setOnClickListener {
            dismiss()
        }

        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        binding.btnShare.setOnClickListener {
            doAddOrEditUserAccess()
        }

        binding.btnTogglePermissions.setOnClickListener {
            togglePermissions()
            // Hides the keyboard so the expanded panel is not covered by it.
            Functions.hideKeyboardFrom(activity, binding.dAddSharedInventoryEmailEt)
        }

        binding.dAddSharedInventoryEmailEt.setOnClickListener {
            // Tapping the field reopens the suggestion list even if it was dismissed.
            Functions.safeShowDropDown(binding.dAddSharedInventoryEmailEt)
        }

        binding.dAddSharedInventoryEmailEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Functions.hideKeyboardFrom(activity, binding.dAddSharedInventoryEmailEt)
                doAddOrEditUserAccess()
                true
            } else false
        }

        binding.btnAllowOfflineChangesHelp.setOnClickListener {
            AlertDialog.Builder(requireContext(), R.style.CustomAlertDialogTheme)
                .setTitle(R.string.shared_inventory_allow_offline_changes_help_title)
                .setMessage(R.string.shared_inventory_allow_offline_changes_help_message)
                .setPositiveButton(R.string.ok_btn, null)
                .show()
        }
    }

    private fun setupAutoComplete() {
        if (!isEditMode) {
            // Autocomplete is only set up when adding. In edit mode the email field is fixed.
            val app = activity.app
            val teamMembersEmails = app.userConfigSP.teamMembersEmailList.toMutableList()
            // Removes team members who already have access. For example, team [a, b, c] with
            // access [b] suggests [a, c].
            teamMembersEmails.removeAll(usersWithAccess)

            val adapter = ArrayAdapter(
                activity,
                android.R.layout.simple_list_item_1,
                teamMembersEmails
            )
            binding.dAddSharedInventoryEmailEt.setAdapter(adapter)
            // Set focus to the input field
            binding.dAddSharedInventoryEmailEt.requestFocus()

            // Explicitly show dropdown list when the bottom sheet appears
            binding.dAddSharedInventoryEmailEt.postDelayed({
                if (_binding?.dAddSharedInventoryEmailEt?.hasFocus() == true) {
                    Functions.safeShowDropDown(binding.dAddSharedInventoryEmailEt)
                }
            }, 500L)
        }
    }

    private fun setupPermissionsCollapse() {
        // Sets the toggle button's icon and text to match the panel visibility set earlier, so the
        // first tap of togglePermissions flips the state the right way.
        if (isEditMode) {
            // In edit mode, permissions are already expanded from onViewCreated
            binding.layoutPermissionsDetails.visibility = View.VISIBLE
            binding.btnTogglePermissions.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0)
            binding.btnTogglePermissions.text = getString(R.string.hide_permissions)
            isPermissionsExpanded = true
        } else {
            binding.layoutPermissionsDetails.visibility = View.GONE
            binding.btnTogglePermissions.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.keyboard_arrow_down, 0)
            binding.btnTogglePermissions.text = getString(R.string.show_permissions)
            isPermissionsExpanded = false
        }
    }

    private fun togglePermissions() {
        // The UI is updated from the old value and the flag is flipped at the end, so collapsing
        // also drops the sheet to its peek height and expanding raises it.
        if (isPermissionsExpanded) {
            binding.layoutPermissionsDetails.visibility = View.GONE
            binding.btnTogglePermissions.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.keyboard_arrow_down, 0)
            binding.btnTogglePermissions.text = getString(R.string.show_permissions)

            dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        } else {
            binding.layoutPermissionsDetails.visibility = View.VISIBLE
            binding.btnTogglePermissions.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0)
            binding.btnTogglePermissions.text = getString(R.string.hide_permissions)

            dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        isPermissionsExpanded = !isPermissionsExpanded
    }

    private fun buildPermissionsFromUI(): InventoriesPermissions {
        // The arguments are positional and must follow the InventoriesPermissions constructor
        // order. The leading three are passed as null, and the read checkbox is never sent.
        return InventoriesPermissions(
            null, null, null,
            binding.cbShare.isChecked,
            binding.cbExport.isChecked,
            binding.cbAllowOfflineChanges.isChecked,
            binding.checkBox.isChecked,
            binding.checkBox2.isChecked,
            binding.checkBox3.isChecked,
            binding.cbTransactionsAdd.isChecked,
            binding.cbTransactionsEdit.isChecked,
            binding.cbTransactionsDelete.isChecked,
            binding.cbLocationsAdd.isChecked,
            binding.cbLocationsEdit.isChecked,
            binding.cbLocationsDelete.isChecked,
            // The master field checkboxes apply to every field type (add, edit, delete for each)
            binding.cbFieldsAdd.isChecked,
            binding.cbFieldsEdit.isChecked,
            binding.cbFieldsDelete.isChecked,
            binding.cbFieldsAdd.isChecked,
            binding.cbFieldsEdit.isChecked,
            binding.cbFieldsDelete.isChecked,
            binding.cbFieldsAdd.isChecked,
            binding.cbFieldsEdit.isChecked,
            binding.cbFieldsDelete.isChecked,
            binding.cbFieldsAdd.isChecked,
            binding.cbFieldsEdit.isChecked,
            binding.cbFieldsDelete.isChecked,
            binding.cbFieldsAdd.isChecked,
            binding.cbFieldsEdit.isChecked,
            binding.cbFieldsDelete.isChecked,
            binding.cbReports.isChecked
        )
    }

    private fun doAddOrEditUserAccess() {
        val email = binding.dAddSharedInventoryEmailEt.text.toString()
            .lowercase(Locale.ROOT)
            .trim()

        // Checks run in order: signed in, then online, then a valid email. The first failure shows
        // a toast and keeps the sheet open.
        if (FirebaseAuth.getInstance().currentUser == null) {
            Functions.t(activity, activity.getString(R.string.toast_you_need_to_be_authenticated), true)
            return
        }

        if (!Functions.isOnline(activity)) {
            Functions.t(activity, activity.getString(R.string.toast_no_internet), true)
            return
        }

        // Email format is checked only when adding; edit mode sends the locked email as it is.
        if (!isEditMode && !Functions.isValidEmail(email)) {
            Functions.t(activity, activity.getString(R.string.toast_email_not_valid), true)
            return
        }

        val permissions = buildPermissionsFromUI()

        // If the host activity does not implement IShareInventoryActivity, the safe cast yields
        // null and no callback runs, but the sheet is still dismissed.
        if (isEditMode) {
            (activity as? IShareInventoryActivity)?.onEditButtonClick(email, permissions)
        } else {
            (activity as? IShareInventoryActivity)?.onAddButtonClick(email, permissions)
        }
        dismiss()
    }

    override fun onStart() {
        super.onStart()

        // Runs in onStart because the dialog's sheet container exists by then, while onCreateView
        // only inflates the content.
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
            val behavior = BottomSheetBehavior.from(sheet)

            // 90% of screen height
            val screenHeight = resources.displayMetrics.heightPixels
            // For a screen 2000 px tall, this gives an expanded height of 1800 px and a peek
            // height of 1000 px.
            val desiredHeight = (screenHeight * 0.9).toInt()

            // Collapsed height: 50% of screen height
            behavior.peekHeight = (screenHeight * 0.5).toInt()
            // Add mode opens at the peek height and edit mode opens fully expanded, matching the
            // panel state from setupPermissionsCollapse.
            behavior.state =
                if (isEditMode) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED

            // Keep the collapsed state available
            behavior.skipCollapsed = false

            // Ensure the sheet's height is exactly what we want when EXPANDED
            val params = sheet.layoutParams
            // Fixing the container height makes the expanded state stop at 90% of the screen
            // instead of wrapping the content.
            params.height = desiredHeight
            sheet.layoutParams = params
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        const val TAG = "BsAddSharedInventory"
        /**
         * The other argument keys are string literals that must match the ones read in
         * onViewCreated.
         */
        private const val EXTRA_IS_EDIT_MODE = "extra_is_edit_mode"

        /**
         * The add-mode factory. The overloads differ by their first parameter type, List<String>
         * here and String? below, so a call picks the mode by what it passes.
         */
        fun newInstance(
            usersList: List<String>,
            defaultPermissions: InventoriesPermissions? = null
        ): BsAddSharedInventory {
            val bs = BsAddSharedInventory()
            val args = Bundle()
            // Stored as a JSON string, because onViewCreated decodes it with Gson.
            args.putString("EXTRA_USERS_WITH_ACCESS", Gson().toJson(usersList))
            args.putBoolean(EXTRA_IS_EDIT_MODE, false)
            defaultPermissions?.let {
                args.putString("EXTRA_PERMISSIONS", Gson().toJson(it))
            }
            bs.arguments = args
            return bs
        }

        /**
         * The edit-mode factory. The email and permissions are optional, and each is only put into
         * the arguments when it is not null.
         */
        fun newInstance(
            emailToEdit: String?,
            permissionsToEdit: InventoriesPermissions? = null
        ): BsAddSharedInventory {
            val bs = BsAddSharedInventory()
            val args = Bundle()
            args.putBoolean(EXTRA_IS_EDIT_MODE, true)
            emailToEdit?.let { args.putString("EXTRA_EMAIL", it) }
            permissionsToEdit?.let {
                args.putString("EXTRA_PERMISSIONS", Gson().toJson(it))
            }
            bs.arguments = args
            return bs
        }
    }
}
