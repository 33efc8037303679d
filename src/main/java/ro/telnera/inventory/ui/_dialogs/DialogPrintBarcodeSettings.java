/*
 * Bottom-sheet screen for barcode label print settings. It loads the label size, field visibility,
 * output mode, Bluetooth protocol, ZPL DPI, measurement unit and alignment offsets from
 * activity.app.userConfigSP, and writes each change back as soon as it is valid. Text inputs are
 * parsed from the chosen unit into integer mils; they are validated silently while typing, and
 * again with visible errors on focus loss, an IME action or the save button. Toggle groups decide
 * which sections and hints are shown and which stored offset keys are used. Any saved change sets
 * settingsChanged, so dismissing then posts REQUEST_KEY to the parent fragment manager.
 */
package ro.telnera.inventory.ui._dialogs;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.pojo.PrintedBarcodeConfigs;
import ro.telnera.inventory.utils.BarcodeLabelSizeHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.PermissionHelper;
import ro.telnera.inventory.utils.bluetoothprinter.EscPosBluetoothPrinterHelper;
import ro.telnera.inventory.utils.bluetoothprinter.ZplBluetoothPrinterHelper;

public class DialogPrintBarcodeSettings extends BaseBottomSheetDialogFragment {
    /**
     * Result key posted on the parent fragment manager with an empty Bundle. Listeners only learn
     * that something changed and must re-read the settings store themselves.
     */
    public static final String REQUEST_KEY = "dialog_print_barcode_settings_updated";
    /**
     * Label heights at or below this many mils add the cutter warning to the ZPL protocol note.
     * For example, 1000 mils shows the warning and 1001 does not.
     */
    private static final int CUTTER_MIN_LABEL_HEIGHT_MILS = 1000;

    @BindView(R.id.dialog_title_tv) TextView titleTv;
    @BindView(R.id.labelWidthTil) TextInputLayout labelWidthTil;
    @BindView(R.id.labelHeightTil) TextInputLayout labelHeightTil;
    @BindView(R.id.labelWidthEt) TextInputEditText labelWidthEt;
    @BindView(R.id.labelHeightEt) TextInputEditText labelHeightEt;
    @BindView(R.id.measurementUnitToggleBtn) Button measurementUnitToggleBtn;
    @BindView(R.id.printMethodToggleGroup) MaterialButtonToggleGroup printMethodToggleGroup;
    @BindView(R.id.printMethodInfoTv) TextView printMethodInfoTv;
    @BindView(R.id.bluetoothPrinterSection) View bluetoothPrinterSection;
    @BindView(R.id.bluetoothPrinterSummaryTv) TextView bluetoothPrinterSummaryTv;
    @BindView(R.id.chooseBluetoothPrinterBtn) Button chooseBluetoothPrinterBtn;
    @BindView(R.id.bluetoothProtocolToggleGroup) MaterialButtonToggleGroup bluetoothProtocolToggleGroup;
    @BindView(R.id.bluetoothProtocolInfoTv) TextView bluetoothProtocolInfoTv;
    @BindView(R.id.bluetoothZplDpiSection) View bluetoothZplDpiSection;
    @BindView(R.id.bluetoothZplDpiToggleGroup) MaterialButtonToggleGroup bluetoothZplDpiToggleGroup;
    @BindView(R.id.bluetoothZplDpiInfoTv) TextView bluetoothZplDpiInfoTv;
    @BindView(R.id.bluetoothAlignmentSection) View bluetoothAlignmentSection;
    @BindView(R.id.bluetoothStartOffsetTil) TextInputLayout bluetoothStartOffsetTil;
    @BindView(R.id.bluetoothTearOffsetTil) TextInputLayout bluetoothTearOffsetTil;
    @BindView(R.id.bluetoothStartOffsetEt) TextInputEditText bluetoothStartOffsetEt;
    @BindView(R.id.bluetoothTearOffsetEt) TextInputEditText bluetoothTearOffsetEt;
    @BindView(R.id.bluetoothAlignmentInfoTv) TextView bluetoothAlignmentInfoTv;
    @BindView(R.id.showProductNameChip) Chip showProductNameChip;
    @BindView(R.id.showSkuChip) Chip showSkuChip;
    @BindView(R.id.showBarcodeChip) Chip showBarcodeChip;

    /**
     * Working copy of the label configuration. It is replaced by the stored copy in onViewCreated,
     * and every edit to size or visibility goes through it before persistPrintedBarcodeConfigs
     * writes it back.
     */
    private PrintedBarcodeConfigs printedBarcodeConfigs = new PrintedBarcodeConfigs();
    /**
     * These defaults only last until onViewCreated overwrites all four fields with the stored
     * values, before any listener is attached.
     */
    private String selectedPrintOutputMode = "android_print";
    private String selectedBluetoothProtocol = "esc_pos";
    private String selectedBluetoothZplDpi = "auto";
    private String selectedMeasurementUnit = "mm";
    /**
     * Set while the dimension fields are filled from code, so the text watcher does not parse and
     * save those values again.
     */
    private boolean isUpdatingDimensionInputs;
    /**
     * Same guard as isUpdatingDimensionInputs, for the alignment offset fields.
     */
    private boolean isUpdatingBluetoothAlignmentInputs;
    /**
     * Becomes true on any persisted change and is never reset. onDismiss reads it to decide
     * whether to notify the parent.
     */
    private boolean settingsChanged;

    public static DialogPrintBarcodeSettings newInstance() {
        return new DialogPrintBarcodeSettings();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog instanceof BottomSheetDialog) {
            // The listener runs once the sheet is attached, when the design_bottom_sheet container
            // can be found. It opens the sheet fully expanded, and skipping the collapsed state
            // means a downward drag hides it without stopping halfway.
            dialog.setOnShowListener(dialogInterface -> {
                BottomSheetDialog bottomSheet = (BottomSheetDialog) dialogInterface;
                View bottomSheetView = bottomSheet.findViewById(R.id.design_bottom_sheet);
                if (bottomSheetView != null) {
                    BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheetView);
                    behavior.setSkipCollapsed(true);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_print_barcode_settings, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv.setText(R.string.barcode_print_settings_title);
        // All stored values must be loaded before the setup calls below. Each setup reads these
        // fields to pre-check its toggle or chip before it attaches a listener.
        printedBarcodeConfigs = activity.app.userConfigSP.getPrintedBarcodeConfigs();
        selectedPrintOutputMode = activity.app.userConfigSP.getPrintedBarcodeOutputMode();
        selectedBluetoothProtocol = activity.app.userConfigSP.getPrintedBarcodeBluetoothProtocol();
        selectedBluetoothZplDpi = activity.app.userConfigSP.getPrintedBarcodeBluetoothZplDpi();
        selectedMeasurementUnit = activity.app.userConfigSP.getPrintedBarcodeLabelMeasurementUnit();

        // Order matters. Every toggle and chip is checked before its listener is added, so the
        // initial state never triggers a write or sets settingsChanged. The refresh calls at the
        // end then fill the text fields while the update guards are raised.
        setupLabelDimensionInputs();
        setupMeasurementUnitToggle();
        setupBluetoothPrinterResultListener();
        setupPrintMethodToggle();
        setupBluetoothProtocolToggle();
        setupBluetoothZplDpiToggle();
        setupVisibilityPills();
        setupBluetoothAlignmentInputs();
        refreshLabelDimensionInputs();
        refreshBluetoothPrinterSummary();
        refreshBluetoothPrinterActionButton();
        refreshBluetoothAlignmentInputs();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dialog closed without any stored change posts nothing, so the parent does not reload.
        if (settingsChanged) {
            getParentFragmentManager().setFragmentResult(REQUEST_KEY, new Bundle());
        }
    }

    private void setupLabelDimensionInputs() {
        // One watcher serves both size fields. Each keystroke clears old errors, then tries a
        // silent apply: valid input is saved at once, and invalid input is left as typed with no
        // error shown.
        TextWatcher labelDimensionWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearLabelDimensionErrors();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isUpdatingDimensionInputs) return;
                tryApplyLabelDimensionsFromInputs(false, false);
            }
        };

        labelWidthEt.addTextChangedListener(labelDimensionWatcher);
        labelHeightEt.addTextChangedListener(labelDimensionWatcher);
        // Losing focus is the point where invalid sizes get visible error messages.
        labelWidthEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                tryApplyLabelDimensionsFromInputs(true, true);
            }
        });
        labelHeightEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                tryApplyLabelDimensionsFromInputs(true, true);
            }
        });
        // The width field reacts to Next as well as Done, because Next moves focus on to height.
        // Returning false leaves the event unconsumed, so the keyboard still moves focus or closes
        // as usual.
        labelWidthEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                tryApplyLabelDimensionsFromInputs(true, true);
            }
            return false;
        });
        labelHeightEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                tryApplyLabelDimensionsFromInputs(true, true);
            }
            return false;
        });
    }

    private void setupMeasurementUnitToggle() {
        measurementUnitToggleBtn.setOnClickListener(v -> toggleMeasurementUnit());
    }

    private void setupPrintMethodToggle() {
        // Any stored mode other than the Bluetooth value selects the Android print button, so
        // unknown stored values fall back to it.
        int checkedButtonId = "bluetooth_escpos".equals(selectedPrintOutputMode)
                ? R.id.bluetoothPrintMethodBtn
                : R.id.androidPrintMethodBtn;
        printMethodToggleGroup.check(checkedButtonId);
        updatePrintMethodUi();

        printMethodToggleGroup.addOnButtonCheckedListener((group, buttonId, isChecked) -> {
            // A toggle group also reports the button being unchecked. Only the newly checked
            // button is acted on, and re-selecting the current mode is ignored so it is not saved
            // again.
            if (!isChecked) return;

            String outputMode = buttonId == R.id.bluetoothPrintMethodBtn
                    ? "bluetooth_escpos"
                    : "android_print";
            if (outputMode.equals(selectedPrintOutputMode)) return;

            selectedPrintOutputMode = outputMode;
            activity.app.userConfigSP.setPrintedBarcodeOutputMode(selectedPrintOutputMode);
            settingsChanged = true;
            updatePrintMethodUi();
        });
    }

    private void setupBluetoothPrinterResultListener() {
        getParentFragmentManager().setFragmentResultListener(
                "dialog_bluetooth_printer_updated", getViewLifecycleOwner(), (requestKey, result) -> {
                    settingsChanged = true;
                    refreshBluetoothPrinterSummary();
                    refreshBluetoothPrinterActionButton();
                    getParentFragmentManager().setFragmentResult(REQUEST_KEY, new Bundle());
                });
    }

    private void updatePrintMethodUi() {
        // The Bluetooth output-mode value covers both ESC/POS and ZPL. The protocol chosen below
        // decides which one is used.
        boolean isBluetoothMode = "bluetooth_escpos".equals(selectedPrintOutputMode);
        bluetoothPrinterSection.setVisibility(isBluetoothMode ? View.VISIBLE : View.GONE);
        if (isBluetoothMode) {
            printMethodInfoTv.setText(R.string.barcode_print_method_note_bluetooth_generic);
            // The permission state may have changed while the section was hidden, so the button
            // label and protocol section are refreshed each time Bluetooth is shown.
            refreshBluetoothPrinterActionButton();
            updateBluetoothProtocolUi();
        } else {
            printMethodInfoTv.setText(R.string.barcode_print_method_note_android_pdf_only);
        }
    }

    private void setupBluetoothProtocolToggle() {
        int checkedButtonId = "zpl".equals(selectedBluetoothProtocol)
                ? R.id.zplProtocolBtn
                : R.id.escPosProtocolBtn;
        bluetoothProtocolToggleGroup.check(checkedButtonId);
        updateBluetoothProtocolUi();

        bluetoothProtocolToggleGroup.addOnButtonCheckedListener((group, buttonId, isChecked) -> {
            if (!isChecked) return;

            String protocol = buttonId == R.id.zplProtocolBtn
                    ? "zpl"
                    : "esc_pos";
            if (protocol.equals(selectedBluetoothProtocol)) return;

            selectedBluetoothProtocol = protocol;
            activity.app.userConfigSP.setPrintedBarcodeBluetoothProtocol(selectedBluetoothProtocol);
            settingsChanged = true;
            updateBluetoothProtocolUi();
        });
    }

    private void updateBluetoothProtocolUi() {
        boolean isZplProtocol = "zpl".equals(selectedBluetoothProtocol);
        if (isZplProtocol) {
            // The cutter warning depends on the sanitized stored height, not on what is currently
            // typed. It is added only when this method runs, which is at setup, on a protocol
            // change and on a print-method change.
            String zplInfoText = BarcodeLabelSizeHelper.getSanitizedHeightMils(printedBarcodeConfigs) <= CUTTER_MIN_LABEL_HEIGHT_MILS
                    ? getString(R.string.barcode_label_bluetooth_note_zpl) + "\n\n" + getString(R.string.bluetooth_zpl_cutter_warning)
                    : getString(R.string.barcode_label_bluetooth_note_zpl);
            bluetoothProtocolInfoTv.setText(zplInfoText);
        } else {
            bluetoothProtocolInfoTv.setText(R.string.barcode_label_bluetooth_note_escpos);
        }
        // ZPL hides the tear-offset field and shows the DPI choice. ESC/POS shows both offsets and
        // no DPI choice. The alignment section is visible for both.
        bluetoothZplDpiSection.setVisibility(isZplProtocol ? View.VISIBLE : View.GONE);
        if (isZplProtocol) {
            bluetoothZplDpiInfoTv.setText(R.string.bluetooth_zpl_dpi_note);
        }
        bluetoothAlignmentSection.setVisibility(View.VISIBLE);
        bluetoothTearOffsetTil.setVisibility(isZplProtocol ? View.GONE : View.VISIBLE);
        refreshBluetoothAlignmentInputs();
    }

    private void setupBluetoothZplDpiToggle() {
        // Stored values other than "300" or "203" check the auto button. Picking a DPI is saved at
        // once and changes no other part of the screen.
        int checkedDpiButtonId = resolveCheckedZplDpiButtonId(selectedBluetoothZplDpi);
        bluetoothZplDpiToggleGroup.check(checkedDpiButtonId);
        bluetoothZplDpiInfoTv.setText(R.string.bluetooth_zpl_dpi_note);

        bluetoothZplDpiToggleGroup.addOnButtonCheckedListener((group, buttonId, isChecked) -> {
            if (!isChecked) return;

            String zplDpi = resolveZplDpiFromCheckedButtonId(buttonId);
            if (zplDpi.equals(selectedBluetoothZplDpi)) return;

            selectedBluetoothZplDpi = zplDpi;
            activity.app.userConfigSP.setPrintedBarcodeBluetoothZplDpi(selectedBluetoothZplDpi);
            settingsChanged = true;
        });
    }

    private void setupBluetoothAlignmentInputs() {
        // Mirrors the size watcher: errors are cleared on every change and a silent apply is tried
        // afterwards, unless the fields are being filled from code.
        TextWatcher alignmentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearBluetoothAlignmentErrors();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isUpdatingBluetoothAlignmentInputs) return;
                tryApplyBluetoothAlignmentFromInputs(false);
            }
        };

        bluetoothStartOffsetEt.addTextChangedListener(alignmentWatcher);
        bluetoothTearOffsetEt.addTextChangedListener(alignmentWatcher);
        bluetoothStartOffsetEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                tryApplyBluetoothAlignmentFromInputs(true);
            }
        });
        bluetoothTearOffsetEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                tryApplyBluetoothAlignmentFromInputs(true);
            }
        });
        // As with the size fields, the first field also reacts to Next and the second only to
        // Done. Returning false keeps the default keyboard behaviour.
        bluetoothStartOffsetEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                tryApplyBluetoothAlignmentFromInputs(true);
            }
            return false;
        });
        bluetoothTearOffsetEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                tryApplyBluetoothAlignmentFromInputs(true);
            }
            return false;
        });
    }

    private void refreshBluetoothPrinterSummary() {
        // The bound view can be missing when this runs outside the view's lifetime, so the method
        // returns early instead of failing.
        if (bluetoothPrinterSummaryTv == null) return;

        String savedPrinterAddress = activity.app.userConfigSP.getPrintedBarcodeBluetoothPrinterAddress();
        if (savedPrinterAddress == null || savedPrinterAddress.trim().isEmpty()) {
            bluetoothPrinterSummaryTv.setText(R.string.bluetooth_printer_summary_none);
            return;
        }

        // The raw saved address is shown unless Bluetooth permission is granted and the address
        // matches a paired device. In that case the device's display name is shown instead.
        String displayName = savedPrinterAddress;
        PermissionHelper permissionHelper = PermissionHelper.Builder.forActivity(activity);
        if (permissionHelper.isBluetoothPrinterPermissionsGranted()) {
            BluetoothDevice device = EscPosBluetoothPrinterHelper.findDeviceByAddress(
                    EscPosBluetoothPrinterHelper.getPairedDevices(activity), savedPrinterAddress);
            if (device != null) {
                displayName = EscPosBluetoothPrinterHelper.getDeviceDisplayName(device);
            }
        }
        bluetoothPrinterSummaryTv.setText(getString(R.string.bluetooth_printer_summary_value, displayName));
    }

    private void refreshBluetoothPrinterActionButton() {
        if (chooseBluetoothPrinterBtn == null) return;

        PermissionHelper permissionHelper = PermissionHelper.Builder.forActivity(activity);
        // Without permission, the same button asks for it. handleBluetoothPrinterAction follows
        // the same split when it is clicked.
        chooseBluetoothPrinterBtn.setText(permissionHelper.isBluetoothPrinterPermissionsGranted()
                ? R.string.barcode_action_choose_bluetooth_printer
                : R.string.bluetooth_grant_permission);
    }

    private void refreshLabelDimensionInputs() {
        updateLabelDimensionInputLabels();
        // The guard is raised before the fields are set, so the watcher's afterTextChanged returns
        // early. Otherwise a value that was only reformatted, for example after a unit switch,
        // would be parsed back and possibly saved with a different rounding.
        isUpdatingDimensionInputs = true;
        clearLabelDimensionErrors();
        labelWidthEt.setText(formatDimensionForInput(BarcodeLabelSizeHelper.getSanitizedWidthMils(printedBarcodeConfigs)));
        labelHeightEt.setText(formatDimensionForInput(BarcodeLabelSizeHelper.getSanitizedHeightMils(printedBarcodeConfigs)));
        isUpdatingDimensionInputs = false;
    }

    private void updateLabelDimensionInputLabels() {
        labelWidthTil.setHint(getString(R.string.barcode_label_dimension_width));
        labelHeightTil.setHint(getString(R.string.barcode_label_dimension_height));
        measurementUnitToggleBtn.setText(getCurrentMeasurementUnitLabel());
    }

    private String getCurrentMeasurementUnitLabel() {
        return "in".equals(selectedMeasurementUnit)
                ? getString(R.string.barcode_label_measurement_in)
                : getString(R.string.barcode_label_measurement_mm);
    }

    private void toggleMeasurementUnit() {
        // Text still in the fields is saved in the old unit first, silently. Valid text therefore
        // survives the switch as mils, while invalid text is replaced by the stored value when the
        // fields are refilled below.
        tryApplyLabelDimensionsFromInputs(false, false);
        tryApplyBluetoothAlignmentFromInputs(false);
        // Any value other than "in" counts as millimetres, so the toggle always switches between
        // the two units.
        selectedMeasurementUnit = "in".equals(selectedMeasurementUnit)
                ? "mm"
                : "in";
        activity.app.userConfigSP.setPrintedBarcodeLabelMeasurementUnit(selectedMeasurementUnit);
        refreshLabelDimensionInputs();
        refreshBluetoothAlignmentInputs();
    }

    private String formatDimensionForInput(int dimensionMils) {
        return BarcodeLabelSizeHelper.formatMeasurementValue(dimensionMils, selectedMeasurementUnit);
    }

    private void clearLabelDimensionErrors() {
        labelWidthTil.setError(null);
        labelHeightTil.setError(null);
    }

    private void refreshBluetoothAlignmentInputs() {
        // The unit is read from storage here, so this refresh always formats in the stored unit,
        // whichever method called it.
        selectedMeasurementUnit = activity.app.userConfigSP.getPrintedBarcodeLabelMeasurementUnit();
        updateBluetoothAlignmentInputLabels();
        isUpdatingBluetoothAlignmentInputs = true;
        clearBluetoothAlignmentErrors();
        bluetoothStartOffsetEt.setText(formatAlignmentValue(getSavedBluetoothStartAlignmentOffsetMils()));
        // In ZPL mode the tear field is hidden and keeps its old text. Only the start field, used
        // as the top offset, is refilled.
        if (!isZplProtocolSelected()) {
            bluetoothTearOffsetEt.setText(formatAlignmentValue(getSavedBluetoothTearAlignmentOffsetMils()));
        }
        isUpdatingBluetoothAlignmentInputs = false;
    }

    private void updateBluetoothAlignmentInputLabels() {
        if (isZplProtocolSelected()) {
            bluetoothAlignmentInfoTv.setText(R.string.bluetooth_alignment_note_zpl);
            bluetoothStartOffsetTil.setHint(getString(R.string.bluetooth_alignment_top_offset) + " ("
                    + selectedMeasurementUnit + ")");
            return;
        }
        bluetoothAlignmentInfoTv.setText(R.string.bluetooth_alignment_note);
        bluetoothStartOffsetTil.setHint(getString(R.string.bluetooth_alignment_start_offset) + " ("
                + selectedMeasurementUnit + ")");
        bluetoothTearOffsetTil.setHint(getString(R.string.bluetooth_alignment_tear_offset) + " ("
                + selectedMeasurementUnit + ")");
    }

    private String formatAlignmentValue(int offsetMils) {
        return BarcodeLabelSizeHelper.formatMeasurementValue(offsetMils, selectedMeasurementUnit);
    }

    private void clearBluetoothAlignmentErrors() {
        bluetoothStartOffsetTil.setError(null);
        bluetoothTearOffsetTil.setError(null);
    }

    /**
     * Returns true whenever both sizes are valid, including when nothing changed, so the save
     * button can proceed. Invalid input returns false and changes nothing; errors are shown only
     * on fields that failed and only when showValidationErrors is set.
     */
    private boolean tryApplyLabelDimensionsFromInputs(boolean syncToCloud, boolean showValidationErrors) {
        Integer parsedWidth = parseDimensionInput(labelWidthEt.getText());
        Integer parsedHeight = parseDimensionInput(labelHeightEt.getText());
        boolean isValid = parsedWidth != null && BarcodeLabelSizeHelper.isCustomSizeMilsValid(parsedWidth)
                && parsedHeight != null && BarcodeLabelSizeHelper.isCustomSizeMilsValid(parsedHeight);
        if (!isValid) {
            if (showValidationErrors) {
                String errorMessage = getDimensionValidationMessage();
                if (parsedWidth == null || !BarcodeLabelSizeHelper.isCustomSizeMilsValid(parsedWidth)) {
                    labelWidthTil.setError(errorMessage);
                }
                if (parsedHeight == null || !BarcodeLabelSizeHelper.isCustomSizeMilsValid(parsedHeight)) {
                    labelHeightTil.setError(errorMessage);
                }
            }
            return false;
        }

        clearLabelDimensionErrors();
        // The preset id is worked out from the new size. A size change that maps to a different
        // preset, or the same size under a changed preset, both count as changes and are saved.
        String resolvedPresetId = BarcodeLabelSizeHelper.resolvePresetId(parsedWidth.intValue(), parsedHeight.intValue());
        boolean hasChanges = printedBarcodeConfigs.getLabelWidthMils() != parsedWidth.intValue()
                || printedBarcodeConfigs.getLabelHeightMils() != parsedHeight.intValue()
                || !resolvedPresetId.equals(BarcodeLabelSizeHelper.resolvePresetId(printedBarcodeConfigs));
        if (!hasChanges) {
            return true;
        }

        printedBarcodeConfigs.setLabelPresetId(resolvedPresetId);
        // Preset, width and height are set together before a single persist, so the store never
        // holds a size that does not match its preset id.
        printedBarcodeConfigs.setLabelWidthMils(parsedWidth);
        printedBarcodeConfigs.setLabelHeightMils(parsedHeight);
        persistPrintedBarcodeConfigs();
        return true;
    }

    private Integer parseDimensionInput(Editable editable) {
        if (editable == null) {
            return null;
        }

        // A comma is turned into a dot so that values written with a comma as the decimal
        // separator parse. For example, " 50,8 " becomes "50.8".
        String normalizedValue = editable.toString().trim().replace(',', '.');
        if (normalizedValue.isEmpty()) {
            return null;
        }

        try {
            float dimensionValue = Float.parseFloat(normalizedValue);
            // NaN, infinity, zero and negative values all count as unparseable and return null, so
            // the caller shows the range error for them.
            if (!Float.isFinite(dimensionValue) || dimensionValue <= 0) {
                return null;
            }
            if ("in".equals(selectedMeasurementUnit)) {
                return BarcodeLabelSizeHelper.inchesToMils(dimensionValue);
            }
            return BarcodeLabelSizeHelper.mmToMils(dimensionValue);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String getDimensionValidationMessage() {
        // The message shows the allowed range converted to the current unit and formatted by
        // formatDisplayValue.
        return getString(R.string.barcode_label_dimension_invalid_range,
                formatDisplayValue(BarcodeLabelSizeHelper.getMinCustomSize(selectedMeasurementUnit)),
                formatDisplayValue(BarcodeLabelSizeHelper.getMaxCustomSize(selectedMeasurementUnit)),
                selectedMeasurementUnit);
    }

    /**
     * Returns true when every required offset is valid, even if nothing changed. In ZPL mode only
     * the start field is checked and saved, as the ZPL top offset; the tear value counts as valid
     * without being read. ESC/POS saves the start and tear offsets together when either one
     * changed.
     */
    private boolean tryApplyBluetoothAlignmentFromInputs(boolean showValidationErrors) {
        Integer parsedStartOffset = parseAlignmentInput(bluetoothStartOffsetEt.getText());

        boolean startValid = parsedStartOffset != null && isAlignmentOffsetValid(parsedStartOffset);
        int tearOffsetMils = 0;
        boolean tearValid = isZplProtocolSelected();
        if (!isZplProtocolSelected()) {
            Integer parsedTearOffset = parseAlignmentInput(bluetoothTearOffsetEt.getText());
            tearValid = parsedTearOffset != null && isAlignmentOffsetValid(parsedTearOffset);
            if (tearValid) {
                tearOffsetMils = parsedTearOffset;
            }
        }

        if (!startValid || !tearValid) {
            if (showValidationErrors) {
                String errorMessage = getAlignmentValidationMessage();
                if (!startValid) {
                    bluetoothStartOffsetTil.setError(errorMessage);
                }
                if (!tearValid) {
                    bluetoothTearOffsetTil.setError(errorMessage);
                }
            }
            return false;
        }

        clearBluetoothAlignmentErrors();
        // Values are sanitized by the protocol's helper before being compared with the stored
        // ones, so the comparison and the saved value both use the sanitized form.
        int startOffsetMils = sanitizeBluetoothStartAlignmentOffset(parsedStartOffset);
        if (isZplProtocolSelected()) {
            if (getSavedBluetoothStartAlignmentOffsetMils() != startOffsetMils) {
                activity.app.userConfigSP.setPrintedBarcodeBluetoothZplTopOffsetMils(startOffsetMils);
                settingsChanged = true;
            }
            return true;
        }

        tearOffsetMils = sanitizeBluetoothTearAlignmentOffset(tearOffsetMils);
        boolean alignmentChanged = getSavedBluetoothStartAlignmentOffsetMils() != startOffsetMils
                || getSavedBluetoothTearAlignmentOffsetMils() != tearOffsetMils;
        if (!alignmentChanged) {
            return true;
        }

        activity.app.userConfigSP.setPrintedBarcodeBluetoothStartOffsetMils(startOffsetMils);
        activity.app.userConfigSP.setPrintedBarcodeBluetoothTearOffsetMils(tearOffsetMils);
        settingsChanged = true;
        return true;
    }

    private Integer parseAlignmentInput(Editable editable) {
        // An empty alignment field counts as a zero offset
        if (editable == null) {
            return 0;
        }

        // Same comma-to-dot step as for label sizes. Unlike sizes, zero is allowed here.
        String normalizedValue = editable.toString().trim().replace(',', '.');
        if (normalizedValue.isEmpty()) {
            return 0;
        }

        try {
            float offsetValue = Float.parseFloat(normalizedValue);
            // Negative offsets are rejected only for ESC/POS. For ZPL they pass on to the
            // conversion below.
            if (!Float.isFinite(offsetValue) || (!isZplProtocolSelected() && offsetValue < 0)) {
                return null;
            }
            // ZPL offsets may be negative, so they are converted to mils directly
            if (isZplProtocolSelected()) {
                // For example, -0.25 in becomes -250 mils, and 5 mm becomes round(5 / 25.4 ×
                // 1000), which is 197 mils.
                if ("in".equals(selectedMeasurementUnit)) {
                    return Math.round(offsetValue * 1000f);
                }
                return Math.round((offsetValue / 25.4f) * 1000f);
            }
            if ("in".equals(selectedMeasurementUnit)) {
                return BarcodeLabelSizeHelper.inchesToMils(offsetValue);
            }
            return BarcodeLabelSizeHelper.mmToMils(offsetValue);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private boolean isAlignmentOffsetValid(int offsetMils) {
        if (isZplProtocolSelected()) {
            // ZPL accepts any offset from -600 to 600 mils. ESC/POS accepts offsets from zero up
            // to the helper's maximum.
            return Math.abs(offsetMils) <= 600;
        }
        return offsetMils >= 0 && offsetMils <= EscPosBluetoothPrinterHelper.MAX_ALIGNMENT_OFFSET_MILS;
    }

    private String getAlignmentValidationMessage() {
        return getString(R.string.bluetooth_alignment_offset_invalid_range,
                formatDisplayValue(getMinAlignmentOffsetForUnit()),
                formatDisplayValue(getMaxAlignmentOffsetForUnit()),
                selectedMeasurementUnit);
    }

    private float getMinAlignmentOffsetForUnit() {
        // ESC/POS offsets start at zero, while the ZPL range runs symmetrically around zero.
        if (!isZplProtocolSelected()) {
            return 0f;
        }
        return -getMaxAlignmentOffsetForUnit();
    }

    private float getMaxAlignmentOffsetForUnit() {
        if (isZplProtocolSelected()) {
            // The same 600-mil limit as isAlignmentOffsetValid, converted to the current unit so
            // the error message matches the check.
            return "in".equals(selectedMeasurementUnit)
                    ? BarcodeLabelSizeHelper.milsToInches(600)
                    : BarcodeLabelSizeHelper.milsToMm(600);
        }
        return "in".equals(selectedMeasurementUnit)
                ? BarcodeLabelSizeHelper.milsToInches(EscPosBluetoothPrinterHelper.MAX_ALIGNMENT_OFFSET_MILS)
                : BarcodeLabelSizeHelper.milsToMm(EscPosBluetoothPrinterHelper.MAX_ALIGNMENT_OFFSET_MILS);
    }

    private String formatDisplayValue(float value) {
        // Up to two decimals, with no trailing zeros, using the default locale's separator. For
        // example, 15.0 shows as "15", and in a comma locale 15.24 shows as "15,24", which the
        // parse methods accept again.
        DecimalFormat decimalFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.getDefault()));
        return decimalFormat.format(value);
    }

    private void openBluetoothPrinterChooser() {
        // The tag check keeps a quick double tap from opening two chooser dialogs.
        if (getParentFragmentManager().findFragmentByTag("DialogBluetoothPrinter_chooser") != null) return;
        DialogBluetoothPrinter.newChooserInstance().show(getParentFragmentManager(), "DialogBluetoothPrinter_chooser");
    }

    private void handleBluetoothPrinterAction() {
        PermissionHelper permissionHelper = PermissionHelper.Builder.forActivity(activity);
        if (!permissionHelper.isBluetoothPrinterPermissionsGranted()) {
            // The result can arrive after this fragment has been removed, so isAdded is checked
            // before views or strings are used. Both the summary and the button label are
            // refreshed whether or not permission was granted.
            permissionHelper.requestBluetoothPrinterPermissions(granted -> {
                if (!isAdded()) return;
                refreshBluetoothPrinterSummary();
                refreshBluetoothPrinterActionButton();
                if (!granted) {
                    Functions.t(activity, getString(R.string.bluetooth_permission_denied), true);
                    return;
                }
                openBluetoothPrinterChooser();
            });
            return;
        }
        openBluetoothPrinterChooser();
    }

    private void setupVisibilityPills() {
        // The chips are checked before their listeners are attached, so loading the stored state
        // does not persist anything.
        showProductNameChip.setChecked(printedBarcodeConfigs.getShowProductName());
        showSkuChip.setChecked(printedBarcodeConfigs.getShowSku());
        showBarcodeChip.setChecked(printedBarcodeConfigs.getShowBarcodeText());

        showProductNameChip.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Ignores calls where the value already matches the working copy, so nothing redundant
            // is saved.
            if (printedBarcodeConfigs.getShowProductName() == isChecked) return;
            printedBarcodeConfigs.setShowProductName(isChecked);
            persistPrintedBarcodeConfigs();
        });
        showSkuChip.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (printedBarcodeConfigs.getShowSku() == isChecked) return;
            printedBarcodeConfigs.setShowSku(isChecked);
            persistPrintedBarcodeConfigs();
        });
        showBarcodeChip.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (printedBarcodeConfigs.getShowBarcodeText() == isChecked) return;
            printedBarcodeConfigs.setShowBarcodeText(isChecked);
            persistPrintedBarcodeConfigs();
        });
    }

    private void persistPrintedBarcodeConfigs() {
        activity.app.userConfigSP.applyPrintedBarcodeConfigsSetting(printedBarcodeConfigs);
        // The cached user data on the app object is read again from the store after the write, so
        // other screens using it see the new label settings.
        activity.app.loggedInUserData = activity.app.userConfigSP.getLoggedInUserData();
        settingsChanged = true;
    }

    @OnClick({R.id.dialog_save_btn, R.id.chooseBluetoothPrinterBtn})
    public void onClick(View view) {
        if (view.getId() == R.id.chooseBluetoothPrinterBtn) {
            handleBluetoothPrinterAction();
            return;
        }
        // Saving validates with visible errors and keeps the sheet open on any invalid field.
        // Alignment offsets are checked only in Bluetooth mode, because the section is hidden
        // otherwise.
        if (!tryApplyLabelDimensionsFromInputs(true, true)) return;
        if ("bluetooth_escpos".equals(selectedPrintOutputMode)
                && !tryApplyBluetoothAlignmentFromInputs(true)) {
            return;
        }
        // Every valid value has already been saved by this point. Dismissing only triggers
        // onDismiss, which notifies the parent when something changed.
        dismiss();
    }

    private boolean isZplProtocolSelected() {
        return "zpl".equals(selectedBluetoothProtocol);
    }

    private int resolveCheckedZplDpiButtonId(String zplDpi) {
        if ("300".equals(zplDpi)) {
            return R.id.zplDpi300Btn;
        }
        if ("203".equals(zplDpi)) {
            return R.id.zplDpi203Btn;
        }
        return R.id.zplDpiAutoBtn;
    }

    /**
     * Reverse of resolveCheckedZplDpiButtonId. Any button other than 300 or 203 maps to "auto", so
     * the two methods round-trip.
     */
    private String resolveZplDpiFromCheckedButtonId(int buttonId) {
        if (buttonId == R.id.zplDpi300Btn) {
            return "300";
        }
        if (buttonId == R.id.zplDpi203Btn) {
            return "203";
        }
        return "auto";
    }

    /**
     * The start field uses a separate stored key per protocol, so switching protocols shows each
     * protocol's own saved offset.
     */
    private int getSavedBluetoothStartAlignmentOffsetMils() {
        return isZplProtocolSelected()
                ? activity.app.userConfigSP.getPrintedBarcodeBluetoothZplTopOffsetMils()
                : activity.app.userConfigSP.getPrintedBarcodeBluetoothStartOffsetMils();
    }

    private int getSavedBluetoothTearAlignmentOffsetMils() {
        return isZplProtocolSelected()
                ? activity.app.userConfigSP.getPrintedBarcodeBluetoothZplTearOffsetMils()
                : activity.app.userConfigSP.getPrintedBarcodeBluetoothTearOffsetMils();
    }

    /**
     * Routes the value to the sanitizer of the selected protocol. The ZPL helper handles start and
     * tear offsets the same way.
     */
    private int sanitizeBluetoothStartAlignmentOffset(int offsetMils) {
        return isZplProtocolSelected()
                ? ZplBluetoothPrinterHelper.sanitizeAlignmentOffsetMils(offsetMils)
                : EscPosBluetoothPrinterHelper.sanitizeStartOffsetMils(offsetMils);
    }

    private int sanitizeBluetoothTearAlignmentOffset(int offsetMils) {
        return isZplProtocolSelected()
                ? ZplBluetoothPrinterHelper.sanitizeAlignmentOffsetMils(offsetMils)
                : EscPosBluetoothPrinterHelper.sanitizeTearOffsetMils(offsetMils);
    }

}
