/*
 * Binds the print-settings dialog's layout views into the fields of a DialogPrintBarcodeSettings
 * instance and sends clicks on two views to its onClick, and unbind undoes all of it. The
 * constructor looks up every view by id in the given source view and casts it to the widget type
 * the field expects. A missing id or wrong type fails during construction, with a message naming
 * the field. unbind may be called only once; it nulls the target's fields and detaches both click
 * listeners.
 */
package ro.telnera.inventory.ui._dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

public class DialogPrintBarcodeSettings_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is what marks the bindings as
   * already cleared.
   */
  private DialogPrintBarcodeSettings target;

  /**
   * References kept only for the views that got click listeners, so unbind can detach those
   * listeners even after the target's fields are nulled.
   */
  private View chooseBluetoothPrinterBtnView;
  private View dialogSaveBtnView;

  /**
   * source must be a view whose hierarchy contains every id below; all lookups are required, so
   * there is no partial binding.
   */
  public DialogPrintBarcodeSettings_ViewBinding(final DialogPrintBarcodeSettings target,
      View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.dialog_title_tv, "field 'titleTv'", TextView.class);
    target.labelWidthTil = Utils.findRequiredViewAsType(source, R.id.labelWidthTil, "field 'labelWidthTil'", TextInputLayout.class);
    target.labelHeightTil = Utils.findRequiredViewAsType(source, R.id.labelHeightTil, "field 'labelHeightTil'", TextInputLayout.class);
    target.labelWidthEt = Utils.findRequiredViewAsType(source, R.id.labelWidthEt, "field 'labelWidthEt'", TextInputEditText.class);
    target.labelHeightEt = Utils.findRequiredViewAsType(source, R.id.labelHeightEt, "field 'labelHeightEt'", TextInputEditText.class);
    target.measurementUnitToggleBtn = Utils.findRequiredViewAsType(source, R.id.measurementUnitToggleBtn, "field 'measurementUnitToggleBtn'", Button.class);
    target.showProductNameChip = Utils.findRequiredViewAsType(source, R.id.showProductNameChip, "field 'showProductNameChip'", Chip.class);
    target.showSkuChip = Utils.findRequiredViewAsType(source, R.id.showSkuChip, "field 'showSkuChip'", Chip.class);
    target.showBarcodeChip = Utils.findRequiredViewAsType(source, R.id.showBarcodeChip, "field 'showBarcodeChip'", Chip.class);
    target.printMethodToggleGroup = Utils.findRequiredViewAsType(source, R.id.printMethodToggleGroup, "field 'printMethodToggleGroup'", MaterialButtonToggleGroup.class);
    target.printMethodInfoTv = Utils.findRequiredViewAsType(source, R.id.printMethodInfoTv, "field 'printMethodInfoTv'", TextView.class);
    // Bound as a plain View with no cast, so any widget type in the layout is accepted here.
    target.bluetoothPrinterSection = Utils.findRequiredView(source, R.id.bluetoothPrinterSection, "field 'bluetoothPrinterSection'");
    target.bluetoothPrinterSummaryTv = Utils.findRequiredViewAsType(source, R.id.bluetoothPrinterSummaryTv, "field 'bluetoothPrinterSummaryTv'", TextView.class);
    View view;
    // Looked up once as a plain View and then cast, so the same object serves as both the target
    // field and the view that gets the listener; the description names both uses.
    view = Utils.findRequiredView(source, R.id.chooseBluetoothPrinterBtn, "field 'chooseBluetoothPrinterBtn' and method 'onClick'");
    target.chooseBluetoothPrinterBtn = Utils.castView(view, R.id.chooseBluetoothPrinterBtn, "field 'chooseBluetoothPrinterBtn'", Button.class);
    chooseBluetoothPrinterBtnView = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same onClick with the clicked view, so the target has to tell
        // the printer button from the save button by the view it receives.
        target.onClick(p0);
      }
    });
    target.bluetoothProtocolToggleGroup = Utils.findRequiredViewAsType(source, R.id.bluetoothProtocolToggleGroup, "field 'bluetoothProtocolToggleGroup'", MaterialButtonToggleGroup.class);
    target.bluetoothProtocolInfoTv = Utils.findRequiredViewAsType(source, R.id.bluetoothProtocolInfoTv, "field 'bluetoothProtocolInfoTv'", TextView.class);
    target.bluetoothZplDpiSection = Utils.findRequiredView(source, R.id.bluetoothZplDpiSection, "field 'bluetoothZplDpiSection'");
    target.bluetoothZplDpiToggleGroup = Utils.findRequiredViewAsType(source, R.id.bluetoothZplDpiToggleGroup, "field 'bluetoothZplDpiToggleGroup'", MaterialButtonToggleGroup.class);
    target.bluetoothZplDpiInfoTv = Utils.findRequiredViewAsType(source, R.id.bluetoothZplDpiInfoTv, "field 'bluetoothZplDpiInfoTv'", TextView.class);
    target.bluetoothAlignmentSection = Utils.findRequiredView(source, R.id.bluetoothAlignmentSection, "field 'bluetoothAlignmentSection'");
    target.bluetoothAlignmentInfoTv = Utils.findRequiredViewAsType(source, R.id.bluetoothAlignmentInfoTv, "field 'bluetoothAlignmentInfoTv'", TextView.class);
    target.bluetoothStartOffsetTil = Utils.findRequiredViewAsType(source, R.id.bluetoothStartOffsetTil, "field 'bluetoothStartOffsetTil'", TextInputLayout.class);
    target.bluetoothTearOffsetTil = Utils.findRequiredViewAsType(source, R.id.bluetoothTearOffsetTil, "field 'bluetoothTearOffsetTil'", TextInputLayout.class);
    target.bluetoothStartOffsetEt = Utils.findRequiredViewAsType(source, R.id.bluetoothStartOffsetEt, "field 'bluetoothStartOffsetEt'", TextInputEditText.class);
    target.bluetoothTearOffsetEt = Utils.findRequiredViewAsType(source, R.id.bluetoothTearOffsetEt, "field 'bluetoothTearOffsetEt'", TextInputEditText.class);
    // The save button has no field on the target; this local reference is the only way unbind can
    // later remove its listener.
    view = Utils.findRequiredView(source, R.id.dialog_save_btn, "method 'onClick'");
    dialogSaveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogPrintBarcodeSettings target = this.target;
    // A second unbind call, or any call after clearing, fails here rather than touching a target
    // that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.labelWidthTil = null;
    target.labelHeightTil = null;
    target.labelWidthEt = null;
    target.labelHeightEt = null;
    target.measurementUnitToggleBtn = null;
    target.showProductNameChip = null;
    target.showSkuChip = null;
    target.showBarcodeChip = null;
    target.printMethodToggleGroup = null;
    target.printMethodInfoTv = null;
    target.bluetoothPrinterSection = null;
    target.bluetoothPrinterSummaryTv = null;
    target.chooseBluetoothPrinterBtn = null;
    target.bluetoothProtocolToggleGroup = null;
    target.bluetoothProtocolInfoTv = null;
    target.bluetoothZplDpiSection = null;
    target.bluetoothZplDpiToggleGroup = null;
    target.bluetoothZplDpiInfoTv = null;
    target.bluetoothAlignmentSection = null;
    target.bluetoothAlignmentInfoTv = null;
    target.bluetoothStartOffsetTil = null;
    target.bluetoothTearOffsetTil = null;
    target.bluetoothStartOffsetEt = null;
    target.bluetoothTearOffsetEt = null;

    // The anonymous listeners capture the final target, so they are detached to drop that last
    // hold on the dialog.
    chooseBluetoothPrinterBtnView.setOnClickListener(null);
    chooseBluetoothPrinterBtnView = null;
    dialogSaveBtnView.setOnClickListener(null);
    dialogSaveBtnView = null;
  }
}
