/*
 * Butter Knife binding for ActionBottomSheetDialog: the constructor fills the title and list
 * fields from the inflated view, and unbind clears them again.
 */
package ro.telnera.inventory.ui._dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class ActionBottomSheetDialog_ViewBinding implements Unbinder {

    private ActionBottomSheetDialog target;

    @UiThread
    public ActionBottomSheetDialog_ViewBinding(ActionBottomSheetDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or has a different
        // type.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.action_sheet_title_tv, "field 'titleTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.action_sheet_recycler, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActionBottomSheetDialog target = this.target;
        // A second unbind throws, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.recyclerView = null;
    }
}
