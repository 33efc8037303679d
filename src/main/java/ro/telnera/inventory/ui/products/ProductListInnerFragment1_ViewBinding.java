/*
 * Binds the inner product list fragment's list, refresh, empty-state, progress, scan and image
 * views, plus its two clickable buttons, to fields on the given fragment. The constructor assigns
 * fields in order, so a missing id throws and leaves the later fields unset. Both buttons route
 * their clicks to target.onClick. Unbind clears the fields and detaches both click listeners.
 */
package ro.telnera.inventory.ui.products;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class ProductListInnerFragment1_ViewBinding implements Unbinder {

    private ProductListInnerFragment1 target;
    public ProductListInnerFragment1_ViewBinding(final ProductListInnerFragment1 target, View source) {
        this.target = target;

        target.productsRv = Utils.findRequiredViewAsType(source, R.id.products_rv, "field 'productsRv'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.productsEmpty = Utils.findRequiredViewAsType(source, R.id.products_empty_list, "field 'productsEmpty'", TextView.class);
        // Taken as a plain View with no cast, so any widget type with this id fits the field.
        target.progressBar = Utils.findRequiredView(source, R.id.a_pb, "field 'progressBar'");
        View view;
        // The scan button is also stored untyped, and the same reference is kept below for unbind.
        view = Utils.findRequiredView(source, R.id.productlist_barcode_fab, "field 'scanFab' and method 'onClick'");
        target.scanFab = view;
        scanFabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Shares onClick with the add button, so the handler must check the id of v.
                target.onClick(v);
            }
        });

        target.scanRootFl = Utils.findRequiredViewAsType(source, R.id.scanRootFl, "field 'scanRootFl'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.productlist_add_fab, "field 'addFab' and method 'onClick'");
        target.addFab = view;
        addFabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.expandedIv = Utils.findRequiredViewAsType(source, R.id.expanded_image, "field 'expandedIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        ProductListInnerFragment1 target = this.target;
        // The target is cleared before the fields, so a repeated unbind throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.productsRv = null;
        target.swipeRefreshLayout = null;
        target.productsEmpty = null;
        target.progressBar = null;
        target.scanFab = null;
        target.scanRootFl = null;
        target.addFab = null;
        target.expandedIv = null;

        // Only the two buttons carry listeners, so only they need detaching.
        scanFabView.setOnClickListener(null);
        scanFabView = null;
        addFabView.setOnClickListener(null);
        addFabView = null;
    }

    private View scanFabView;
    private View addFabView;
}
