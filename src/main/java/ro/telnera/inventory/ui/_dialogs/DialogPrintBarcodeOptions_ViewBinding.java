/*
 * Binds the print-options dialog's preview, size bar, arrows, texts and action button on top of the
 * base dialog's title and close views, and routes the action button to onClick.
 */
package ro.telnera.inventory.ui._dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class DialogPrintBarcodeOptions_ViewBinding extends BaseDialogFragment_ViewBinding {
    private DialogPrintBarcodeOptions target;

    private View actionBtnView;

    public DialogPrintBarcodeOptions_ViewBinding(final DialogPrintBarcodeOptions target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each required lookup throws if its id is missing from the layout, naming the field or
        // method in the message.
        target.barcodeIv = Utils.findRequiredViewAsType(source, R.id.d_bluetooth_barcode_iv, "field 'barcodeIv'", ImageView.class);
        target.sizeSb = Utils.findRequiredViewAsType(source, R.id.d_bluetooth_size_sb, "field 'sizeSb'", SeekBar.class);
        target.upBtn = Utils.findRequiredView(source, R.id.upButton, "field 'upBtn'");
        target.downBtn = Utils.findRequiredView(source, R.id.downButton, "field 'downBtn'");
        target.barcodeTv = Utils.findRequiredViewAsType(source, R.id.barcodeTv, "field 'barcodeTv'", TextView.class);
        target.productNameTv = Utils.findRequiredViewAsType(source, R.id.productNameTv, "field 'productNameTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.action_btn, "field 'actionBtn' and method 'onClick'");
        target.actionBtn = Utils.castView(view, R.id.action_btn, "field 'actionBtn'", Button.class);
        actionBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DialogPrintBarcodeOptions target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.barcodeIv = null;
        target.sizeSb = null;
        target.upBtn = null;
        target.downBtn = null;
        target.barcodeTv = null;
        target.productNameTv = null;
        target.actionBtn = null;

        // Removing the listeners stops the views from keeping the released target reachable.
        actionBtnView.setOnClickListener(null);
        actionBtnView = null;

        super.unbind();
    }
}
