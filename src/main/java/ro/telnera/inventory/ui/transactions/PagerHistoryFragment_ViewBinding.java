/*
 * Finds the history fragment's transaction list and swipe layout in the inflated view and assigns
 * them to its fields. unbind() clears both fields and may run only once.
 */
package ro.telnera.inventory.ui.transactions;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class PagerHistoryFragment_ViewBinding implements Unbinder {
  private PagerHistoryFragment target;

  @UiThread
  public PagerHistoryFragment_ViewBinding(PagerHistoryFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is not of the given type; the
    // message names the field.
    target.transactionLv = Utils.findRequiredViewAsType(source, R.id.transaction_lv, "field 'transactionLv'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PagerHistoryFragment target = this.target;
    // A second unbind throws, since the target reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transactionLv = null;
    target.swipeRefreshLayout = null;
  }
}
