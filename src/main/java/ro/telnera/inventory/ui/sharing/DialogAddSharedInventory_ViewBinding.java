/*
 * Binds the share dialog's e-mail field on top of the base dialog's title and close views, and
 * routes the share button to onClick.
 */
package ro.telnera.inventory.ui.sharing;

import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment_ViewBinding;

public class DialogAddSharedInventory_ViewBinding extends BaseDialogFragment_ViewBinding {
    private DialogAddSharedInventory target;

    private View dAddSharedInventoryShareBtnView;

    public DialogAddSharedInventory_ViewBinding(final DialogAddSharedInventory target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each required lookup throws if its id is missing from the layout, naming the field or
        // method in the message.
        target.emailAMet = Utils.findRequiredViewAsType(source, R.id.d_add_shared_inventory_name_et, "field 'emailAMet'", AutoCompleteTextView.class);
        view = Utils.findRequiredView(source, R.id.d_add_shared_inventory_share_btn, "method 'onClick'");
        dAddSharedInventoryShareBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DialogAddSharedInventory target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emailAMet = null;

        // Removing the listeners stops the views from keeping the released target reachable.
        dAddSharedInventoryShareBtnView.setOnClickListener(null);
        dAddSharedInventoryShareBtnView = null;

        super.unbind();
    }
}
