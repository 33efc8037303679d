/*
 * Wires the picker's three @BindView fields to views under a given root and later clears them. The
 * constructor finds each id in source and assigns it to the matching field of target; unbind nulls
 * those fields and drops target.
 */
package ro.telnera.inventory.ui.inventories;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class DialogBarcodeInventoryPicker_ViewBinding implements Unbinder {
    private DialogBarcodeInventoryPicker target;

    public DialogBarcodeInventoryPicker_ViewBinding(DialogBarcodeInventoryPicker target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.barcode_inventory_picker_title_tv,
                "field 'titleTv'", TextView.class);
        target.messageTv = Utils.findRequiredViewAsType(source, R.id.barcode_inventory_picker_message_tv,
                "field 'messageTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.barcode_inventory_picker_recycler,
                "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DialogBarcodeInventoryPicker target = this.target;
        // Because target is cleared before the fields, a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.messageTv = null;
        target.recyclerView = null;
    }
}
