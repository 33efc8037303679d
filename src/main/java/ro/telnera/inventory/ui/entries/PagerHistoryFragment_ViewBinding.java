/*
 * Binds PagerHistoryFragment's list and swipe layout to views found by id in the given root,
 * throwing if either is missing or of the wrong type, and clears both on unbind.
 */
package ro.telnera.inventory.ui.entries;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class PagerHistoryFragment_ViewBinding implements Unbinder {
  private PagerHistoryFragment target;

  public PagerHistoryFragment_ViewBinding(PagerHistoryFragment target, View source) {
    this.target = target;

    target.entryLv = Utils.findRequiredViewAsType(source, R.id.entry_lv, "field 'entryLv'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PagerHistoryFragment target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.entryLv = null;
    target.swipeRefreshLayout = null;
  }
}
