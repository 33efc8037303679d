/*
 * Attaches ManageCustomFieldsActivity's views: it looks up the add-field container and the pager,
 * and sends clicks on the add button and on the see-more text to the activity's single click(View)
 * method. Because the lookups fail on a missing id, the activity's layout must be set before
 * binding. unbind releases every reference and listener and may run only once.
 */
package ro.telnera.inventory.ui.nomenclatures.custom_fields;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class ManageCustomFieldsActivity_ViewBinding implements Unbinder {
  private ManageCustomFieldsActivity target;

  private View view7f0a00dd;

  private View view7f0a0014;

  @UiThread
  public ManageCustomFieldsActivity_ViewBinding(ManageCustomFieldsActivity target) {
    // Searches the whole window decor view, so every bound id must exist in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageCustomFieldsActivity_ViewBinding(final ManageCustomFieldsActivity target,
      View source) {
    this.target = target;

    View view;
    target.addLl = Utils.findRequiredView(source, R.id.add_field_ll, "field 'addLl'");
    target.mPager = Utils.findRequiredViewAsType(source, R.id.customfields_pager, "field 'mPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.add_fab, "method 'click'");
    view7f0a00dd = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // fast double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both views share one target method, which receives the tapped view as p0.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_custom_fields_see_more_tv, "method 'click'");
    view7f0a0014 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageCustomFieldsActivity target = this.target;
    // target is cleared right after this check, so a second unbind always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addLl = null;
    target.mPager = null;

    // The listeners are removed because each anonymous listener keeps a reference to the activity.
    view7f0a00dd.setOnClickListener(null);
    view7f0a00dd = null;
    view7f0a0014.setOnClickListener(null);
    view7f0a0014 = null;
  }
}
