/*
 * Shows a bottom sheet where the user views and changes scanning preferences. Each control takes
 * its starting value from activity.app.userConfigSP and writes back as soon as it changes, usually
 * with a toast and an analytics event. onViewCreated runs the setup methods in a fixed order. The
 * favorite scanner choice decides which extra controls are visible. A range slider maps the stored
 * ignore-digit counts onto a sample 13-digit barcode and previews the digits that will be read.
 * Symbology choices are stored as enum names, and every dismissal posts EventRefreshScannerState
 * on the default EventBus.
 */
package ro.telnera.inventory.ui._dialogs

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.databinding.DataBindingUtil

import com.google.android.material.slider.RangeSlider

import org.greenrobot.eventbus.EventBus

import ro.telnera.inventory.R
import ro.telnera.inventory.data.model.pojo.EventRefreshScannerState
import ro.telnera.inventory.databinding.DialogScanningSettingsBinding
import ro.telnera.inventory.utils.C
import ro.telnera.inventory.utils.Functions
import ro.telnera.inventory.utils.SpinnerHelper

class DialogScaningSettings : BaseBottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView and used by every setup method, so none of them may run before the
     * view is inflated.
     */
    private lateinit var binding : DialogScanningSettingsBinding

    private lateinit var favoriteEntryScreenSpn: SpinnerHelper
    private lateinit var favoriteScannerSpn: SpinnerHelper

    /**
     * Starts false, so the first tap on moreOptionsTv shows moreOptionsLl and switches the label
     * to less_options.
     */
    private var areMoreOptionsVisible = false
    /**
     * Holds the preference value read in setupCheckBoxes, which is used to seed the checkbox; the
     * checkbox listener writes the preference directly and does not update this field.
     */
    private var isSettingsLockPopupForContiuousScanning = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment returns the root itself and the host
        // attaches it.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_scanning_settings, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_DIALOG_SCAN_OPTIONS_OPENED", null)

        // The spinners come first so that the scanner spinner can set extra-control visibility
        // before the checkboxes are initialised; the symbology button text is filled last from
        // stored preferences.
        setupFavoriteEntryScreenSpinner()
        setupBarcodeScannerSpinner()
        setupRadioButtons()
        setupCheckBoxes()
        setupIgnoreDigitsRangeSlider()
        setupClickListeners()

        updateSymbologiesButtonText()
    }

    private fun setupFavoriteEntryScreenSpinner() {
        favoriteEntryScreenSpn = SpinnerHelper(binding.favoriteEntryScreenSpn)
        val data = resources.getStringArray(R.array.a_settings_tab_on_tap)
        val adapter = ArrayAdapter(activity, R.layout.layout_spinner_import_dialog, data)
        adapter.setDropDownViewResource(R.layout.layout_spinner_default_dropdown)
        favoriteEntryScreenSpn.adapter = adapter
        // The stored tab index is applied before the listener below is assigned, so this
        // programmatic selection does not run the listener's writes.
        favoriteEntryScreenSpn.setSelection(activity.app.userConfigSP.getSettingsFavoriteTab(), false)

        favoriteEntryScreenSpn.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: android.widget.AdapterView<*>, view: View?, position: Int, id: Long) {
                Functions.t(activity, getString(R.string.toast_favorite_entry_screen_changed))
                activity.app.userConfigSP.setSettingsFavoriteTab(position)
                activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_FAVORITE_TAB_SET_TO", favoriteEntryScreenSpn.adapter.getItem(position).toString())

                // Choosing a favorite tab turns auto add and auto remove off. Checking
                // openScreenRb then runs its own listener, which writes the same two false values
                // again.
                activity.app.userConfigSP.setSettingsAutoAddEntry(false)
                activity.app.userConfigSP.setSettingsAutoRemoveEntry(false)
                binding.openScreenRb.isChecked = true
            }

            override fun onNothingSelected(adapterView: android.widget.AdapterView<*>) {}
        }
    }

    private fun setupBarcodeScannerSpinner() {
        favoriteScannerSpn = SpinnerHelper(binding.favoriteScannerSpn)
        val data = resources.getStringArray(R.array.a_settings_favorite_scanners)
        val adapter = ArrayAdapter(activity, R.layout.layout_spinner_import_dialog, data)
        adapter.setDropDownViewResource(R.layout.layout_spinner_default_dropdown)
        favoriteScannerSpn.adapter = adapter
        // The stored value is used both as a spinner index and as a C.FAVORITE_SCANNER value, so
        // the order of the string array must match those values.
        val scannerPosition = activity.app.userConfigSP.getFavoriteBarcodeScanner(true)
        favoriteScannerSpn.setSelection(scannerPosition, false)
        // Applied now so the extra controls match the stored scanner before the user changes
        // anything.
        populateExtraBasedOnFavoriteScanner(scannerPosition)

        favoriteScannerSpn.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: android.widget.AdapterView<*>, view: View?, position: Int, id: Long) {
                Functions.t(activity, getString(R.string.toast_favorite_scanner_changed))
                activity.app.userConfigSP.setFavoriteBarcodeScanner(position)
                populateExtraBasedOnFavoriteScanner(position)
                activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_FAVORITE_SCANNER_SET_TO", favoriteScannerSpn.adapter.getItem(position).toString())
            }

            override fun onNothingSelected(adapterView: android.widget.AdapterView<*>) {}
        }
    }

    private fun populateExtraBasedOnFavoriteScanner(position: Int) {
        // For example, GOOGLE shows only the viewfinder checkbox, PRO shows only the symbologies
        // row, and any other position hides both.
        when (position) {
            C.FAVORITE_SCANNER.GOOGLE.value -> {
                binding.limitScanningToTheViewfinderChb.visibility = View.VISIBLE
                binding.symbologiesLl.visibility = View.GONE
            }
            C.FAVORITE_SCANNER.PRO.value -> {
                binding.limitScanningToTheViewfinderChb.visibility = View.GONE
                binding.symbologiesLl.visibility = View.VISIBLE
            }
            else -> {
                binding.limitScanningToTheViewfinderChb.visibility = View.GONE
                binding.symbologiesLl.visibility = View.GONE
            }
        }
    }

    private fun setupRadioButtons() {
        val isAutoAddEntryOn = activity.app.userConfigSP.isSettingsAutoAddEntry()
        val isAutoRemoveEntryOn = activity.app.userConfigSP.isSettingsAutoRemoveEntry()

        binding.autoAddEntryRb.isChecked = isAutoAddEntryOn
        binding.autoRemoveEntryRb.isChecked = isAutoRemoveEntryOn
        // Open screen is checked only when neither auto option is stored as on.
        binding.openScreenRb.isChecked = !isAutoAddEntryOn && !isAutoRemoveEntryOn

        // Each listener acts only when its button becomes checked. Unchecked events are ignored,
        // so preferences change only through the newly checked button.
        binding.autoAddEntryRb.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                activity.app.userConfigSP.setSettingsAutoAddEntry(true)
                activity.app.userConfigSP.setSettingsAutoRemoveEntry(false)
                Functions.t(activity, getString(R.string.toast_settings_auto_add_entry_on))
                activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_AUTO_ADD_ENTRY_AFTER_BARCODE_SCAN_SET_TO", "true")
            }
        }
        binding.autoRemoveEntryRb.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                activity.app.userConfigSP.setSettingsAutoRemoveEntry(true)
                activity.app.userConfigSP.setSettingsAutoAddEntry(false)
                Functions.t(activity, getString(R.string.toast_settings_auto_remove_entry_on))
                activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_AUTO_REMOVE_ENTRY_AFTER_BARCODE_SCAN_SET_TO", "true")
            }
        }
        // Unlike the other two buttons, this one writes both flags off without a toast or an
        // analytics event.
        binding.openScreenRb.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                activity.app.userConfigSP.setSettingsAutoAddEntry(false)
                activity.app.userConfigSP.setSettingsAutoRemoveEntry(false)
            }
        }
    }

    private fun setupCheckBoxes() {
        // The preference stores hide while the checkbox shows confirm, so both the read and the
        // write are negated. A stored true leaves the box unchecked.
        val isSettingInverted = activity.app.userConfigSP.isHideProductNotFoundAfterScanningAlertDialog()
        binding.settingConfirmProductAddChb.isChecked = !isSettingInverted
        binding.settingConfirmProductAddChb.setOnCheckedChangeListener { _, isChecked ->
            activity.app.userConfigSP.setHideProductNotFoundAfterScanningAlertDialog(!isChecked)
            activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_SHOW_PRODUCT_NOT_FOUND_POPUP", isChecked.toString())
            Functions.t(activity, getString(R.string.setting_saved))
        }

        val isLimitingEnabled = activity.app.userConfigSP.isLimitScanningToTheViewFinder()
        binding.limitScanningToTheViewfinderChb.isChecked = isLimitingEnabled
        binding.limitScanningToTheViewfinderChb.setOnCheckedChangeListener { _, isChecked ->
            activity.app.userConfigSP.setLimitScanningToTheViewFinder(isChecked)
            Functions.t(activity, getString(R.string.setting_saved), true)
            activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_LIMIT_SCANNING_TO_THE_VIEWFINDER", isChecked.toString())
        }

        isSettingsLockPopupForContiuousScanning = activity.app.userConfigSP.isSettingsLockPopupForContiuousScanning(false)
        binding.lockContinuousScanningChb.isChecked = isSettingsLockPopupForContiuousScanning
        binding.lockContinuousScanningChb.setOnCheckedChangeListener { _, isChecked ->
            activity.app.userConfigSP.setSettingsLockPopupForContiuousScanning(isChecked)
            Functions.t(activity, getString(R.string.setting_saved), true)
            activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_LOCK_CONTINUOUS_SCANNING_SET_TO", isChecked.toString())
        }

        binding.aSettingsBarcodeInexactMatchingChb.isChecked = activity.app.userConfigSP.isSettingsBarcodeInexactMatching()
        binding.aSettingsBarcodeInexactMatchingChb.setOnCheckedChangeListener { _, isChecked ->
            activity.app.userConfigSP.setSettingsBarcodeInexactMatching(isChecked)
            Functions.t(activity, getString(R.string.setting_saved), true)
            activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_BARCODE_INEXACT_MATCHING_SET_TO", isChecked.toString())
        }
    }

    /**
     * Only a sample used for the preview. Its length of 13 sets the slider range from 0 to 13 and
     * converts between slider positions and stored counts.
     */
    private val exampleEanBarcode = "5901234123457" // 13 digits for EAN-13

    private fun setupIgnoreDigitsRangeSlider() {
        val startIgnore = activity.app.userConfigSP.getIgnoreDigitsStart(true)
        val endIgnore = activity.app.userConfigSP.getIgnoreDigitsEnd(true)

        // A negative stored start is shown as 0. A negative end means nothing is ignored at the
        // end, so the thumb sits at 13; an end of 3 puts it at 10.
        val sliderStart = startIgnore.coerceAtLeast(0)
        // Convert end-ignore to slider end index
        val sliderEnd = if (endIgnore < 0) exampleEanBarcode.length else (exampleEanBarcode.length - endIgnore)

        binding.ignoreDigitsRangeSlider.valueFrom = 0f
        binding.ignoreDigitsRangeSlider.valueTo = exampleEanBarcode.length.toFloat()
        // The values are assigned after valueFrom and valueTo, so they are checked against the 0
        // to 13 range rather than the slider's previous bounds.
        binding.ignoreDigitsRangeSlider.values = listOf(sliderStart.toFloat(), sliderEnd.toFloat())

        // Draws the preview once for the stored range before any drag happens.
        refreshBarcodeDigitsRangeSlider(sliderStart, sliderEnd)

        binding.ignoreDigitsRangeSlider.addOnSliderTouchListener(object : RangeSlider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: RangeSlider) {}
            // The counts are saved only when a touch ends, not on every change. Thumbs at 2 and 10
            // save a start of 2 and an end of 13 - 10 = 3.
            override fun onStopTrackingTouch(slider: RangeSlider) {
                val finalStart = slider.values[0].toInt()
                val finalEnd = exampleEanBarcode.length - slider.values[1].toInt()
                activity.app.userConfigSP.setIgnoreDigitsStart(finalStart)
                activity.app.userConfigSP.setIgnoreDigitsEnd(finalEnd)
            }
        })

        // Runs during dragging. It clamps both thumbs into the sample's range and keeps at least
        // two digits between them before refreshing the preview.
        binding.ignoreDigitsRangeSlider.addOnChangeListener(RangeSlider.OnChangeListener { slider, _, _ ->
            var displayStart = slider.values[0].toInt().coerceAtLeast(0)
            var displayEnd = slider.values[1].toInt().coerceAtMost(exampleEanBarcode.length)

            // Enforce constraint: start + 2 <= end
            if (displayEnd - displayStart < 2) {
                // For thumbs at 5 and 6, the end is at least 2, so the start moves back to 4. For
                // thumbs at 0 and 1, the end is pushed up to 2.
                if (displayEnd < 2) {
                    displayEnd = displayStart + 2
                } else {
                    displayStart = displayEnd - 2
                }
            }
            // Writes the adjusted thumbs back so that the values read when the touch stops already
            // respect the two-digit gap.
            slider.values = listOf(displayStart.toFloat(), displayEnd.toFloat())

            refreshBarcodeDigitsRangeSlider(displayStart, displayEnd)
        })
    }

    private fun refreshBarcodeDigitsRangeSlider(readDigitsFrom: Int, readDigitsTo: Int) {
        // substring takes the start inclusive and the end exclusive, so positions 2 and 10 give
        // the eight digits at indices 2 to 9.
        val readSequence = exampleEanBarcode.substring(readDigitsFrom, readDigitsTo)

        val fullText = getString(R.string.the_scanner_will_read_x, readSequence)
        val spannable = SpannableString(fullText)

        // The bold and enlarged spans cover the first place where the read digits appear in the
        // formatted string.
        val startIndex = fullText.indexOf(readSequence)
        val endIndex = startIndex + readSequence.length

        spannable.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Enlarges the read digits to 1.2 times the surrounding text size.
        spannable.setSpan(RelativeSizeSpan(1.2f), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.ignoreDigitsTv.text = spannable
    }

    private fun setupClickListeners() {
        binding.moreOptionsTv.setOnClickListener { toggleMoreOptions() }
        binding.doneBtn.setOnClickListener { dismiss() }
        // Builds the dialog from requireContext(), which requires the fragment to be attached when
        // the button is clicked.
        binding.symbologiesBtn.setOnClickListener { showSymbologySelectionDialog(requireContext()) }
    }

    /**
     * Barcode symbologies the user can choose from.
     */
    enum class MySymbology {
        /**
         * Constant names are what is stored in preferences and what is listed in the picker, so
         * renaming a constant stops earlier saved selections from matching it.
         */
        EAN13_UPCA,
        UPCE,
        EAN8,
        CODE39,
        CODE128,
        QR,
        DATA_MATRIX,
        PDF417,
        MICRO_PDF417,
        AZTEC,
        MAXI_CODE,
        DOT_CODE,
        INTERLEAVED_TWO_OF_FIVE,
        CODABAR,
        CODE11,
        CODE25,
        MSI_PLESSEY,
        KIX,
        RM4SCC,
        GS1_DATABAR,
        GS1_DATABAR_EXPANDED,
        GS1_DATABAR_LIMITED,
        MICRO_QR,
        CODE32,
        LAPA4SC,
        IATA_TWO_OF_FIVE,
        MATRIX_TWO_OF_FIVE,
        USPS_INTELLIGENT_MAIL,
        ARUCO,
        UPU4STATE
    }
    /**
     * Shows the dialog allowing the user to select barcode symbologies.
     */
    private fun showSymbologySelectionDialog(context: Context) {
        // Store symbology checked status (true/false)
        val symbologiesToCheck = MySymbology.values()
        // Starts all false and is filled from the saved names below. The same array is then
        // changed by the checkbox clicks and read on Save.
        val checkedSymbologies = BooleanArray(symbologiesToCheck.size) { false }

        // Load previously selected symbologies from SP
        val previouslySelected = activity.app.userConfigSP.getBarcodeSymbologies(true)
        // Matching is by exact name. A saved name with no matching constant stays unchecked and is
        // dropped at the next Save.
        symbologiesToCheck.forEachIndexed { index, symbology ->
            checkedSymbologies[index] = previouslySelected.contains(symbology.name)
        }

        // Build and show dialog
        val builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.select_symbologies))

        // Names for display
        val symbologyNames = symbologiesToCheck.map { it.name }.toTypedArray()

        // Set multi-choice items
        builder.setMultiChoiceItems(symbologyNames, checkedSymbologies) { _, which, isChecked ->
            // Update the boolean array when a checkbox is clicked
            checkedSymbologies[which] = isChecked
        }

        // Only Save persists the ticked names, in enum order. Cancel or an outside dismissal
        // discards changes to the local array.
        builder.setPositiveButton(getString(R.string.save)) { _, _ ->
            // On positive button (Save), iterate through boolean array and build list
            val selectedNames = symbologiesToCheck.filterIndexed { index, _ ->
                checkedSymbologies[index]
            }.map { it.name }

            // Save the List<String> to SP
            activity.app.userConfigSP.setBarcodeSymbologies(selectedNames)
            // Refreshes the label immediately so the button reflects what was just saved.
            updateSymbologiesButtonText()
        }

        // A null listener makes Cancel simply close the picker.
        builder.setNegativeButton(getString(R.string.cancel), null)

        builder.show()
    }

    private fun updateSymbologiesButtonText() {
        val selected = activity.app.userConfigSP.getBarcodeSymbologies(true)
        // A null or empty list shows the default_symbologies label. Otherwise the names are joined
        // with commas, for example "EAN8, QR".
        val text = if (selected.isNullOrEmpty()) getString(R.string.default_symbologies) else selected.joinToString(", ")
        binding.symbologiesBtn.text = getString(R.string.barcode_symbologies_x, text)
    }

    private fun toggleMoreOptions() {
        // Flips the flag and then drives both the label text and the panel visibility from its new
        // value, so the two stay consistent.
        areMoreOptionsVisible = !areMoreOptionsVisible
        binding.moreOptionsTv.setText(if (areMoreOptionsVisible) R.string.less_options else R.string.more_options)
        binding.moreOptionsLl.visibility = if (areMoreOptionsVisible) View.VISIBLE else View.GONE
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The event is posted after super.onDismiss on every dismissal, whether from the Done
        // button or any other close.
        EventBus.getDefault().post(EventRefreshScannerState())
    }

    companion object {
        /**
         * Takes no arguments; all state is read from userConfigSP once the view is created.
         */
        fun newInstance(): DialogScaningSettings = DialogScaningSettings()
    }
}
