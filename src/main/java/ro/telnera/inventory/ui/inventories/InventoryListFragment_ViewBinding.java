/*
 * Binds the inventory list fragment's list, empty-state, refresh and scan views into its fields
 * and sends clicks from three views to its click method. scanFab and scanOptionsIv are both stored
 * and clickable, addFab is only clickable, and the other views are only stored. unbind may be
 * called at most once and releases both the fields and the listeners.
 */
package ro.telnera.inventory.ui.inventories;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class InventoryListFragment_ViewBinding implements Unbinder {
  private InventoryListFragment target;

  private View scanFabClickView;

  private View scanOptionsIvClickView;

  private View addFabClickView;

  public InventoryListFragment_ViewBinding(final InventoryListFragment target, View source) {
    this.target = target;

    target.inventoriesLv = Utils.findRequiredViewAsType(source, R.id.inventoriesLv, "field 'inventoriesLv'", ExpandableListView.class);
    // addNewInventoryCl and emptyListTv are looked up as plain View, so no type check is made on
    // them.
    target.addNewInventoryCl = Utils.findRequiredView(source, R.id.addNewInventoryCl, "field 'addNewInventoryCl'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.scanFab, "field 'scanFab' and method 'click'");
    target.scanFab = view;
    scanFabClickView = view;
    // Debounced so a quick double tap calls click once; the view is passed along so click can
    // branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.scanRootFl = Utils.findRequiredViewAsType(source, R.id.scanRootFl, "field 'scanRootFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.scanOptionsIv, "field 'scanOptionsIv' and method 'click'");
    target.scanOptionsIv = view;
    scanOptionsIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.emptyListTv = Utils.findRequiredView(source, R.id.inventories_empty_list, "field 'emptyListTv'");
    // addFab has no fragment field; addFabClickView is its only reference here, kept so unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.addFab, "method 'click'");
    addFabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InventoryListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inventoriesLv = null;
    target.addNewInventoryCl = null;
    target.swipeRefreshLayout = null;
    target.scanFab = null;
    target.scanRootFl = null;
    target.scanOptionsIv = null;
    target.emptyListTv = null;

    // Listeners are removed after the fields are cleared so the views stop referencing the
    // fragment.
    scanFabClickView.setOnClickListener(null);
    scanFabClickView = null;
    scanOptionsIvClickView.setOnClickListener(null);
    scanOptionsIvClickView = null;
    addFabClickView.setOnClickListener(null);
    addFabClickView = null;
  }
}
