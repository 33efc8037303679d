/*
 * Bottom sheet with two actions about inventory value: opening a help page, or leaving the sheet
 * to manage the custom fields of the currently selected inventory. The layout is inflated through
 * data binding, and the click handlers are wired in onViewCreated only when the fragment has an
 * activity.
 */
package ro.telnera.inventory.ui._dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import ro.telnera.inventory.R
import ro.telnera.inventory.databinding.BsDialogInventoryValueBinding

class BsDialogInventoryValue : BaseBottomSheetDialogFragment() {
    private var _binding: BsDialogInventoryValueBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DataBindingUtil.inflate(inflater, R.layout.bs_dialog_inventory_value, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are set only while an activity is present; without one, both buttons do
        // nothing.
        activity?.let {
            binding.seeMoreTv.setOnClickListener {
                activity.navigateToHelpActivity(getString(R.string.howtos_inventory_value))
            }

            binding.addProductPriceFieldBtn.setOnClickListener {
                // The sheet is dismissed first, then navigation starts with the selected inventory
                // and the fixed arguments as given.
                dismiss()
                activity.navigateToManageCustomFields(activity.getSelectedInventory(), 1, true, 1011)
            }
        }
    }

    companion object {
        const val TAG = "BsDialogInventoryValue"

        fun newInstance(): BsDialogInventoryValue {
            return BsDialogInventoryValue()
        }
    }
}
