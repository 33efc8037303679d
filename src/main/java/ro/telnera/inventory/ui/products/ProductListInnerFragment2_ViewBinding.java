/*
 * Binds the entry list tab: the empty text, the list, the import label and the pull-to-refresh
 * layout, and routes the import button to the fragment's onClick. unbind clears them and may run
 * only once.
 */
package ro.telnera.inventory.ui.products;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class ProductListInnerFragment2_ViewBinding implements Unbinder {
    private ProductListInnerFragment2 target;

    private View importFabView;

    public ProductListInnerFragment2_ViewBinding(final ProductListInnerFragment2 target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if its id is missing from the layout, naming the field or
        // method in the message.
        target.historyEmptyView = Utils.findRequiredViewAsType(source, R.id.operation_history_empty, "field 'historyEmptyView'", TextView.class);
        target.entriesLv = Utils.findRequiredViewAsType(source, R.id.entry_lv, "field 'entriesLv'", ListView.class);
        target.importEntriesLabelLl = Utils.findRequiredViewAsType(source, R.id.importEntriesLabelLl, "field 'importEntriesLabelLl'", LinearLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout_entries, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.import_fab, "method 'onClick'");
        importFabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ProductListInnerFragment2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.historyEmptyView = null;
        target.entriesLv = null;
        target.importEntriesLabelLl = null;
        target.swipeRefreshLayout = null;

        // Removing the listeners stops the views from keeping the released target reachable.
        importFabView.setOnClickListener(null);
        importFabView = null;
    }
}
