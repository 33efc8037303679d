/*
 * Binds DialogFilters to its layout: the constructor looks up each required view in source, stores
 * it in the dialog's fields and routes clicks on the close, operator and OK buttons to
 * target.click. unbind clears those fields and detaches the click listeners, and may be called
 * only once.
 */
package ro.telnera.inventory.ui.products._dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.custom_views.SuperAct;

/**
 * The spinner used for min-stock fields is not bound here; DialogFilters wraps it itself.
 */
public class DialogFilters_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it to detect a second call.
   */
  private DialogFilters target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View closeIvView;

  private View minStockGreaterLowerBtnView;

  private View okBtnView;

  /**
   * Each lookup fails at bind time if the layout lacks the id or the view has the wrong type.
   */
  public DialogFilters_ViewBinding(final DialogFilters target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.closeIv, "field 'closeIv' and method 'click'");
    target.closeIv = Utils.castView(view, R.id.closeIv, "field 'closeIv'", ImageView.class);
    closeIvView = view;
    // The debouncing listener ignores a click that follows another too closely, so rapid taps
    // reach click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.allRb = Utils.findRequiredViewAsType(source, R.id.d_filters_all_rb, "field 'allRb'", RadioButton.class);
    target.notCollectedRb = Utils.findRequiredViewAsType(source, R.id.d_filters_notcollected_rb, "field 'notCollectedRb'", RadioButton.class);
    target.collectedRb = Utils.findRequiredViewAsType(source, R.id.d_filters_counted_rb, "field 'collectedRb'", RadioButton.class);
    target.allTv = Utils.findRequiredViewAsType(source, R.id.d_filters_all_tv, "field 'allTv'", TextView.class);
    target.notCollectedTv = Utils.findRequiredViewAsType(source, R.id.d_filters_notcollected_tv, "field 'notCollectedTv'", TextView.class);
    target.collectedTv = Utils.findRequiredViewAsType(source, R.id.d_filters_collected_tv, "field 'collectedTv'", TextView.class);
    target.selectLocationSact = Utils.findRequiredViewAsType(source, R.id.selectLocationSact, "field 'selectLocationSact'", SuperAct.class);
    target.selectTagsSact = Utils.findRequiredViewAsType(source, R.id.selectTagsSact, "field 'selectTagsSact'", SuperAct.class);
    target.selectedTagsLl = Utils.findRequiredViewAsType(source, R.id.selectedTagsLl, "field 'selectedTagsLl'", LinearLayout.class);
    target.minStockLl = Utils.findRequiredViewAsType(source, R.id.d_filters_min_stock_ll, "field 'minStockLl'", LinearLayout.class);
    target.minStockChb = Utils.findRequiredViewAsType(source, R.id.d_filters_min_stock_chb, "field 'minStockChb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.d_filters_min_stock_greater_lower_btn, "field 'minStockGreaterLowerBtn' and method 'click'");
    target.minStockGreaterLowerBtn = Utils.castView(view, R.id.d_filters_min_stock_greater_lower_btn, "field 'minStockGreaterLowerBtn'", Button.class);
    minStockGreaterLowerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The OK button has no field in the dialog; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.d_filters_ok_btn, "method 'click'");
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogFilters target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIv = null;
    target.allRb = null;
    target.notCollectedRb = null;
    target.collectedRb = null;
    target.allTv = null;
    target.notCollectedTv = null;
    target.collectedTv = null;
    target.selectLocationSact = null;
    target.selectTagsSact = null;
    target.selectedTagsLl = null;
    target.minStockLl = null;
    target.minStockChb = null;
    target.minStockGreaterLowerBtn = null;

    // Detaching the listeners stops the views from holding the dialog through the anonymous
    // classes.
    closeIvView.setOnClickListener(null);
    closeIvView = null;
    minStockGreaterLowerBtnView.setOnClickListener(null);
    minStockGreaterLowerBtnView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
