/*
 * Looks up the views that DialogBarcodeScanner uses and assigns them to its fields through
 * ButterKnife, then routes taps on the torch button to its click method. Each lookup is required,
 * so a layout missing any of these ids fails during construction, and the quoted field name
 * appears in that error. unbind reverses this: it clears every assigned field and the torch
 * listener, so the dialog holds no view references once its views are destroyed.
 */
package ro.telnera.inventory.ui._dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import ro.telnera.inventory.R;

public class DialogBarcodeScanner_ViewBinding extends BaseDialogFragment_ViewBinding {
    private DialogBarcodeScanner target;

    private View torchFabView;

    @UiThread
    public DialogBarcodeScanner_ViewBinding(final DialogBarcodeScanner target, View source) {
        super(target, source);

        this.target = target;

        // Type-checked lookups fail if the view under the id is not of the requested class, such
        // as DecoratedBarcodeView here.
        target.barcodeView = Utils.findRequiredViewAsType(source, R.id.a_barcode_scanner_main_view, "field 'barcodeView'", DecoratedBarcodeView.class);
        target.optionsTv = Utils.findRequiredViewAsType(source, R.id.optionsTv, "field 'optionsTv'", TextView.class);
        target.settingsIv = Utils.findRequiredView(source, R.id.settingsIv, "field 'settingsIv'");
        target.switchToProScannerLl = Utils.findRequiredView(source, R.id.switchToProScannerLl, "field 'switchToProScannerLl'");
        target.switchToProSw = Utils.findRequiredViewAsType(source, R.id.switchToProSw, "field 'switchToProSw'", Switch.class);
        target.optionsLl = Utils.findRequiredViewAsType(source, R.id.d_barcode_scanner_options_ll, "field 'optionsLl'", LinearLayout.class);
        target.autoAddEntryOnBarcodeScanChb = Utils.findRequiredViewAsType(source, R.id.d_barcode_scanner_auto_add_entry_chb, "field 'autoAddEntryOnBarcodeScanChb'", CheckBox.class);
        target.autoRemoveEntryOnBarcodeScanChb = Utils.findRequiredViewAsType(source, R.id.d_barcode_scanner_auto_remove_entry_chb, "field 'autoRemoveEntryOnBarcodeScanChb'", CheckBox.class);
        target.lockForContinuousScanningChb = Utils.findRequiredViewAsType(source, R.id.lockContinuousScanningChb, "field 'lockForContinuousScanningChb'", CheckBox.class);
        View view;
        // The torch view is kept in two places: cast into the target's field and stored in
        // torchFabView, so unbind can remove its listener after the target's fields are cleared.
        view = Utils.findRequiredView(source, R.id.torchFab, "field 'torchFab' and method 'click'");
        target.torchFab = Utils.castView(view, R.id.torchFab, "field 'torchFab'", FloatingActionButton.class);
        torchFabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy lets the fields be cleared after this.target is set to null; a second
        // unbind finds null and throws.
        DialogBarcodeScanner target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.barcodeView = null;
        target.optionsTv = null;
        target.settingsIv = null;
        target.switchToProScannerLl = null;
        target.switchToProSw = null;
        target.optionsLl = null;
        target.autoAddEntryOnBarcodeScanChb = null;
        target.autoRemoveEntryOnBarcodeScanChb = null;
        target.lockForContinuousScanningChb = null;
        target.torchFab = null;

        torchFabView.setOnClickListener(null);
        torchFabView = null;

        super.unbind();
    }
}
