/*
 * Binds the product list fragment's views and click handlers to fields on the given fragment, then
 * undoes that in unbind. The constructor looks up each view by id in the source layout, casts it
 * where a typed field needs it, and assigns it to the target. All five clickable views send their
 * clicks to the same target.onClick, and one of them also sends long presses to
 * target.onLongClick. Each clickable view is also kept in a private field of this binding, so that
 * unbind can detach its listeners. Call unbind once, after the constructor.
 */
package ro.telnera.inventory.ui.products;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class ProductListFragment_ViewBinding implements Unbinder {

    /**
     * Holds the fragment from construction until unbind; a null value here means the bindings were
     * already cleared.
     */
    private ProductListFragment target;
    public ProductListFragment_ViewBinding(final ProductListFragment target, View source) {
        this.target = target;

        target.mainLl = Utils.findRequiredViewAsType(source, R.id.products_main_ll, "field 'mainLl'", LinearLayout.class);
        View view;
        // If the id is absent, the lookup throws, and the quoted description names the field and
        // method that needed the view.
        view = Utils.findRequiredView(source, R.id.filters_search_ib, "field 'searchIb' and method 'onClick'");
        target.searchIb = Utils.castView(view, R.id.filters_search_ib, "field 'searchIb'", ImageView.class);
        // Kept here as well as on the target so unbind can still reach the view to remove its
        // listener.
        searchIbView = view;
        // The debouncing listener drops a tap that arrives before an earlier click has been
        // handled, so rapid taps do not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // One handler serves every clickable view, so onClick must tell them apart by the
                // id of v.
                target.onClick(v);
            }
        });

        target.searchFl = Utils.findRequiredViewAsType(source, R.id.filters_search_fl, "field 'searchFl'", RelativeLayout.class);
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.list_search_sv, "field 'searchEt'", EditText.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);

        view = Utils.findRequiredView(source, R.id.filters_disable_category_ib, "field 'categoryX' and method 'onClick'");
        target.categoryX = Utils.castView(view, R.id.filters_disable_category_ib, "field 'categoryX'", ImageView.class);
        categoryXView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // This is the only view here wired for both click and long press.
        view = Utils.findRequiredView(source, R.id.inv_filters_otherfilters_iv, "field 'otherFiltersIv', method 'onClick', and method 'onLongClick'");
        target.otherFiltersIv = Utils.castView(view, R.id.inv_filters_otherfilters_iv, "field 'otherFiltersIv'", ImageView.class);
        otherFiltersIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The boolean from onLongClick is passed back to Android; true consumes the long
                // press so no click follows it.
                return target.onLongClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.clearFiltersIv, "field 'clearFiltersIv' and method 'onClick'");
        target.clearFiltersIv = Utils.castView(view, R.id.clearFiltersIv, "field 'clearFiltersIv'", ImageView.class);
        clearFiltersIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // No target field is set for this view; only this binding keeps a reference, and only to
        // remove the listener later.
        view = Utils.findRequiredView(source, R.id.filters_disable_search_ib, "method 'onClick'");
        disableSearchIbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ProductListFragment target = this.target;
        // A second unbind call fails here rather than touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's fields lets it drop its references to views that are being
        // destroyed.
        target.mainLl = null;
        target.searchIb = null;
        target.searchFl = null;
        target.searchEt = null;
        target.mPager = null;
        target.categoryX = null;
        target.otherFiltersIv = null;
        target.clearFiltersIv = null;

        searchIbView.setOnClickListener(null);
        searchIbView = null;
        categoryXView.setOnClickListener(null);
        categoryXView = null;
        otherFiltersIvView.setOnClickListener(null);
        // The long-press listener was added only to this view, so it is the only one with two
        // listeners to clear.
        otherFiltersIvView.setOnLongClickListener(null);
        otherFiltersIvView = null;
        clearFiltersIvView.setOnClickListener(null);
        clearFiltersIvView = null;
        disableSearchIbView.setOnClickListener(null);
        disableSearchIbView = null;
    }

    private View searchIbView;
    private View categoryXView;
    private View otherFiltersIvView;
    private View clearFiltersIvView;
    private View disableSearchIbView;
}
