/*
 * Connects DialogSort to its layout. Each of the ten sort radios and the variation row are looked
 * up and stored in the dialog's fields; each radio's checked changes are forwarded to
 * DialogSort.onCheckedChanged, and OK button clicks go to DialogSort.click. The constructor must
 * run on the inflated view before the dialog uses those fields. unbind reverses all of it,
 * clearing the fields and listeners, and may be called only once.
 */
package ro.telnera.inventory.ui.products._dialogs;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment_ViewBinding;

public class DialogSort_ViewBinding extends BaseDialogFragment_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private DialogSort target;

  /**
   * Each radio's view is kept in its own field so that unbind can remove its listener after the
   * dialog's field has already been cleared.
   */
  private View defaultASCView;

  private View defaultDESCView;

  private View productNameASCView;

  private View productNameDESCView;

  private View skuASCView;

  private View skuDESCView;

  private View variationASCView;

  private View variationDESCView;

  private View fieldAscView;

  private View fieldDescView;

  private View okBtnView;

  public DialogSort_ViewBinding(final DialogSort target, View source) {
    // Base-class views are bound first.
    super(target, source);

    this.target = target;

    View view;
    // A missing view, or one of the wrong type, throws at once, and the description string names
    // the field and method in that error. This radio is default ascending, sort code 7 in
    // DialogSort.
    view = Utils.findRequiredView(source, R.id.d_sort_default_asc, "field 'defaultASC' and method 'onCheckedChanged'");
    target.defaultASC = Utils.castView(view, R.id.d_sort_default_asc, "field 'defaultASC'", RadioButton.class);
    defaultASCView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Passes on both the button and its new state; DialogSort picks the sort code from the
        // button's id.
        target.onCheckedChanged(p0, p1);
      }
    });
    // Default descending, sort code 8, wired like the radio above.
    view = Utils.findRequiredView(source, R.id.d_sort_default_desc, "field 'defaultDESC' and method 'onCheckedChanged'");
    target.defaultDESC = Utils.castView(view, R.id.d_sort_default_desc, "field 'defaultDESC'", RadioButton.class);
    defaultDESCView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // Product name ascending, sort code 1.
    view = Utils.findRequiredView(source, R.id.d_sort_prname_asc, "field 'productNameASC' and method 'onCheckedChanged'");
    target.productNameASC = Utils.castView(view, R.id.d_sort_prname_asc, "field 'productNameASC'", RadioButton.class);
    productNameASCView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // Product name descending, sort code 2.
    view = Utils.findRequiredView(source, R.id.d_sort_prname_desc, "field 'productNameDESC' and method 'onCheckedChanged'");
    target.productNameDESC = Utils.castView(view, R.id.d_sort_prname_desc, "field 'productNameDESC'", RadioButton.class);
    productNameDESCView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // SKU ascending, sort code 3.
    view = Utils.findRequiredView(source, R.id.d_sort_sku_asc, "field 'skuASC' and method 'onCheckedChanged'");
    target.skuASC = Utils.castView(view, R.id.d_sort_sku_asc, "field 'skuASC'", RadioButton.class);
    skuASCView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // SKU descending, sort code 4.
    view = Utils.findRequiredView(source, R.id.d_sort_sku_desc, "field 'skuDESC' and method 'onCheckedChanged'");
    target.skuDESC = Utils.castView(view, R.id.d_sort_sku_desc, "field 'skuDESC'", RadioButton.class);
    skuDESCView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // Variation ascending, sort code 5; its row is made visible only for type-2 inventories.
    view = Utils.findRequiredView(source, R.id.d_sort_variation_asc, "field 'variationASC' and method 'onCheckedChanged'");
    target.variationASC = Utils.castView(view, R.id.d_sort_variation_asc, "field 'variationASC'", RadioButton.class);
    variationASCView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // Variation descending, sort code 6.
    view = Utils.findRequiredView(source, R.id.d_sort_variation_desc, "field 'variationDESC' and method 'onCheckedChanged'");
    target.variationDESC = Utils.castView(view, R.id.d_sort_variation_desc, "field 'variationDESC'", RadioButton.class);
    variationDESCView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // The variation row gets no listener, so a single typed lookup is enough; DialogSort only
    // changes its visibility.
    target.variationLl = Utils.findRequiredViewAsType(source, R.id.d_sort_variation_ll, "field 'variationLl'", LinearLayout.class);
    // Custom field ascending, sort code 9; when it is checked, DialogSort also reads the spinner's
    // current entry.
    view = Utils.findRequiredView(source, R.id.d_sort_customfield_asc, "field 'fieldAsc' and method 'onCheckedChanged'");
    target.fieldAsc = Utils.castView(view, R.id.d_sort_customfield_asc, "field 'fieldAsc'", RadioButton.class);
    fieldAscView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // Custom field descending, sort code 10.
    view = Utils.findRequiredView(source, R.id.d_sort_customfield_desc, "field 'fieldDesc' and method 'onCheckedChanged'");
    target.fieldDesc = Utils.castView(view, R.id.d_sort_customfield_desc, "field 'fieldDesc'", RadioButton.class);
    fieldDescView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // The OK button is bound only to click, with no field in DialogSort, so its view is kept just
    // for unbind.
    view = Utils.findRequiredView(source, R.id.d_sort_ok_btn, "method 'click'");
    okBtnView = view;
    // ButterKnife's debouncing listener drops clicks that come in quick succession, so a double
    // tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogSort target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above catches any later call.
    this.target = null;

    // The dialog's fields are nulled so that it no longer holds these views.
    target.defaultASC = null;
    target.defaultDESC = null;
    target.productNameASC = null;
    target.productNameDESC = null;
    target.skuASC = null;
    target.skuDESC = null;
    target.variationASC = null;
    target.variationDESC = null;
    target.variationLl = null;
    target.fieldAsc = null;
    target.fieldDesc = null;

    ((CompoundButton) defaultASCView).setOnCheckedChangeListener(null);
    // Each listener is removed before its view is dropped, so a late checked change cannot reach a
    // dialog whose fields are now null.
    defaultASCView = null;
    ((CompoundButton) defaultDESCView).setOnCheckedChangeListener(null);
    defaultDESCView = null;
    ((CompoundButton) productNameASCView).setOnCheckedChangeListener(null);
    productNameASCView = null;
    ((CompoundButton) productNameDESCView).setOnCheckedChangeListener(null);
    productNameDESCView = null;
    ((CompoundButton) skuASCView).setOnCheckedChangeListener(null);
    skuASCView = null;
    ((CompoundButton) skuDESCView).setOnCheckedChangeListener(null);
    skuDESCView = null;
    ((CompoundButton) variationASCView).setOnCheckedChangeListener(null);
    variationASCView = null;
    ((CompoundButton) variationDESCView).setOnCheckedChangeListener(null);
    variationDESCView = null;
    ((CompoundButton) fieldAscView).setOnCheckedChangeListener(null);
    fieldAscView = null;
    ((CompoundButton) fieldDescView).setOnCheckedChangeListener(null);
    fieldDescView = null;
    // The OK button's click listener is removed the same way.
    okBtnView.setOnClickListener(null);
    okBtnView = null;

    // Base-class bindings are released last, after this class's own.
    super.unbind();
  }
}
