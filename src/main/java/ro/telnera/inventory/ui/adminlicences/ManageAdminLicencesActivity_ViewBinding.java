/*
 * Connects a ManageAdminLicencesActivity to its layout. The constructor looks up each required
 * view by id, stores it in the activity's fields, and sends clicks from six views to the
 * activity's single click(View) method through debouncing listeners. Those six clicked views are
 * also kept in this object's own fields so unbind can detach their listeners later. Lookups start
 * from the window's decor view, so the content must already be set. Unbind works once; it nulls
 * the activity's view fields, and a second call throws.
 */
package ro.telnera.inventory.ui.adminlicences;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class ManageAdminLicencesActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields get filled. Unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private ManageAdminLicencesActivity target;

  /**
   * This field is kept only so unbind can clear the search button's click listener. The five
   * similar fields below do the same for the other clicked views.
   */
  private View view7f0a02f5;

  private View view7f0a0317;

  private View view7f0a00dd;

  private View view7f0a0348;

  private View view7f0a02f3;

  private View view7f0a053d;

  public ManageAdminLicencesActivity_ViewBinding(ManageAdminLicencesActivity target) {
    // The decor view is the lookup root, so every id is searched across the whole window rather
    // than within one sub-tree.
    this(target, target.getWindow().getDecorView());
  }

  public ManageAdminLicencesActivity_ViewBinding(final ManageAdminLicencesActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired call throws an exception naming the field if the id is missing or the view
    // has another type, so a broken layout fails at bind time instead of leaving a null field.
    target.mainLv = Utils.findRequiredViewAsType(source, R.id.main_lv, "field 'mainLv'", ListView.class);
    target.premiumTv = Utils.findRequiredViewAsType(source, R.id.d_manage_licences_premium_tv, "field 'premiumTv'", TextView.class);
    target.syncTv = Utils.findRequiredViewAsType(source, R.id.d_manage_licences_sync_tv2, "field 'syncTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.filters_search_ib, "field 'searchIb' and method 'click'");
    target.searchIb = Utils.castView(view, R.id.filters_search_ib, "field 'searchIb'", ImageView.class);
    view7f0a02f5 = view;
    // The debouncing listener drops clicks that come too close together, so a double tap calls
    // click only once. All six views share one click method, which must tell them apart by the
    // view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.searchFl = Utils.findRequiredView(source, R.id.filters_search_fl, "field 'searchFl'");
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.list_search_sv, "field 'searchEt'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.a_pb, "field 'progressBar'", ProgressBar.class);
    target.noAdminOverlayCl = Utils.findRequiredView(source, R.id.noAdminOverlayCl, "field 'noAdminOverlayCl'");
    view = Utils.findRequiredView(source, R.id.goto_store_btn, "field 'goToStoreBtn' and method 'click'");
    target.goToStoreBtn = Utils.castView(view, R.id.goto_store_btn, "field 'goToStoreBtn'", Button.class);
    view7f0a0317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The add, import, disable-search and see-more views get only a click handler, with no
    // matching activity field.
    view = Utils.findRequiredView(source, R.id.add_fab, "method 'click'");
    view7f0a00dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.import_fab, "method 'click'");
    view7f0a0348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filters_disable_search_ib, "method 'click'");
    view7f0a02f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.see_more_tv, "method 'click'");
    view7f0a053d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ManageAdminLicencesActivity target = this.target;
    // Calling unbind a second time throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLv = null;
    target.premiumTv = null;
    target.syncTv = null;
    target.searchIb = null;
    target.searchFl = null;
    target.searchEt = null;
    target.progressBar = null;
    target.noAdminOverlayCl = null;
    target.goToStoreBtn = null;

    // Removing each listener drops its reference to the activity, so the views no longer keep the
    // activity reachable.
    view7f0a02f5.setOnClickListener(null);
    view7f0a02f5 = null;
    view7f0a0317.setOnClickListener(null);
    view7f0a0317 = null;
    view7f0a00dd.setOnClickListener(null);
    view7f0a00dd = null;
    view7f0a0348.setOnClickListener(null);
    view7f0a0348 = null;
    view7f0a02f3.setOnClickListener(null);
    view7f0a02f3 = null;
    view7f0a053d.setOnClickListener(null);
    view7f0a053d = null;
  }
}
