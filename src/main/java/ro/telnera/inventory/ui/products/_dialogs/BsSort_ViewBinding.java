/*
 * Binds the views of the BsSort layout into the fragment's fields and routes the ten sort radio
 * buttons' check changes to BsSort.onCheckedChanged. The constructor finds each view by id in the
 * inflated source. findRequiredView fails when an id is missing and castView fails on a wrong
 * type, each with the quoted field description in its message. Each radio button is also kept in a
 * private field so that unbind can detach its listener. unbind clears the fragment's view fields
 * and these listeners, and it may run only once.
 */
package ro.telnera.inventory.ui.products._dialogs;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class BsSort_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private BsSort target;

  /**
   * view7f0a02c7 through view7f0a02c5 each keep one bound radio button only so unbind can remove
   * its listener.
   */
  private View view7f0a02c7;

  private View view7f0a02c8;

  private View view7f0a02ca;

  private View view7f0a02cb;

  private View view7f0a02cc;

  private View view7f0a02cd;

  private View view7f0a02ce;

  private View view7f0a02cf;

  private View view7f0a02c4;

  private View view7f0a02c5;

  /**
   * Must run after the layout is inflated; each view assignment below happens before its listener
   * is attached.
   */
  public BsSort_ViewBinding(final BsSort target, View source) {
    this.target = target;

    // Reused for each radio button in turn.
    View view;
    // The description string appears only in the failure message when the view is missing or has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.d_sort_default_asc, "field 'defaultASC' and method 'onCheckedChanged'");
    target.defaultASC = Utils.castView(view, R.id.d_sort_default_asc, "field 'defaultASC'", RadioButton.class);
    view7f0a02c7 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Every button forwards to the same method, and BsSort tells the buttons apart by getId.
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_sort_default_desc, "field 'defaultDESC' and method 'onCheckedChanged'");
    target.defaultDESC = Utils.castView(view, R.id.d_sort_default_desc, "field 'defaultDESC'", RadioButton.class);
    view7f0a02c8 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_sort_prname_asc, "field 'productNameASC' and method 'onCheckedChanged'");
    target.productNameASC = Utils.castView(view, R.id.d_sort_prname_asc, "field 'productNameASC'", RadioButton.class);
    view7f0a02ca = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_sort_prname_desc, "field 'productNameDESC' and method 'onCheckedChanged'");
    target.productNameDESC = Utils.castView(view, R.id.d_sort_prname_desc, "field 'productNameDESC'", RadioButton.class);
    view7f0a02cb = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_sort_sku_asc, "field 'skuASC' and method 'onCheckedChanged'");
    target.skuASC = Utils.castView(view, R.id.d_sort_sku_asc, "field 'skuASC'", RadioButton.class);
    view7f0a02cc = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_sort_sku_desc, "field 'skuDESC' and method 'onCheckedChanged'");
    target.skuDESC = Utils.castView(view, R.id.d_sort_sku_desc, "field 'skuDESC'", RadioButton.class);
    view7f0a02cd = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_sort_variance_asc, "field 'varianceASC' and method 'onCheckedChanged'");
    target.varianceASC = Utils.castView(view, R.id.d_sort_variance_asc, "field 'varianceASC'", RadioButton.class);
    view7f0a02ce = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_sort_variance_desc, "field 'varianceDESC' and method 'onCheckedChanged'");
    target.varianceDESC = Utils.castView(view, R.id.d_sort_variance_desc, "field 'varianceDESC'", RadioButton.class);
    view7f0a02cf = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // varianceLl is bound without a listener; BsSort only toggles its visibility.
    target.varianceLl = Utils.findRequiredViewAsType(source, R.id.d_sort_variance_ll, "field 'varianceLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.d_sort_customfield_asc, "field 'fieldAsc' and method 'onCheckedChanged'");
    target.fieldAsc = Utils.castView(view, R.id.d_sort_customfield_asc, "field 'fieldAsc'", RadioButton.class);
    view7f0a02c4 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_sort_customfield_desc, "field 'fieldDesc' and method 'onCheckedChanged'");
    target.fieldDesc = Utils.castView(view, R.id.d_sort_customfield_desc, "field 'fieldDesc'", RadioButton.class);
    view7f0a02c5 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // closeIv is kept as a plain View with no cast, since BsSort only sets a click listener on it.
    target.closeIv = Utils.findRequiredView(source, R.id.closeIv, "field 'closeIv'");
  }

  @Override
  public void unbind() {
    BsSort target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call hits the check above.
    this.target = null;

    // After this the fragment holds no views, and BsSort code that touches these fields afterward
    // sees null.
    target.defaultASC = null;
    target.defaultDESC = null;
    target.productNameASC = null;
    target.productNameDESC = null;
    target.skuASC = null;
    target.skuDESC = null;
    target.varianceASC = null;
    target.varianceDESC = null;
    target.varianceLl = null;
    target.fieldAsc = null;
    target.fieldDesc = null;
    target.closeIv = null;

    ((CompoundButton) view7f0a02c7).setOnCheckedChangeListener(null);
    // The listener is removed before the reference is dropped, so later toggles of a view that is
    // still alive no longer reach the fragment.
    view7f0a02c7 = null;
    ((CompoundButton) view7f0a02c8).setOnCheckedChangeListener(null);
    view7f0a02c8 = null;
    ((CompoundButton) view7f0a02ca).setOnCheckedChangeListener(null);
    view7f0a02ca = null;
    ((CompoundButton) view7f0a02cb).setOnCheckedChangeListener(null);
    view7f0a02cb = null;
    ((CompoundButton) view7f0a02cc).setOnCheckedChangeListener(null);
    view7f0a02cc = null;
    ((CompoundButton) view7f0a02cd).setOnCheckedChangeListener(null);
    view7f0a02cd = null;
    ((CompoundButton) view7f0a02ce).setOnCheckedChangeListener(null);
    view7f0a02ce = null;
    ((CompoundButton) view7f0a02cf).setOnCheckedChangeListener(null);
    view7f0a02cf = null;
    ((CompoundButton) view7f0a02c4).setOnCheckedChangeListener(null);
    view7f0a02c4 = null;
    ((CompoundButton) view7f0a02c5).setOnCheckedChangeListener(null);
    view7f0a02c5 = null;
  }
}
