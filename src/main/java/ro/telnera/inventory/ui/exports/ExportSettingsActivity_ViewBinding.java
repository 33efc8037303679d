/*
 * Wires ExportSettingsActivity's annotated views and handlers. The constructor looks up each view
 * in the given root, assigns the activity's fields, and attaches listeners that forward to
 * onCheckedChanged or onClick. Each view that gets a listener is also kept in a private field, so
 * unbind can detach that listener later. unbind may be called only once; it clears the activity's
 * view fields first and then the listeners, so the views and the activity no longer reference each
 * other.
 */
package ro.telnera.inventory.ui.exports;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class ExportSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as already released.
   */
  private ExportSettingsActivity target;

  private View view7f0a0049;

  private View view7f0a004b;

  private View view7f0a004c;

  private View view7f0a0020;

  private View view7f0a0028;

  private View view7f0a0027;

  private View view7f0a0022;

  private View view7f0a0023;

  private View view7f0a001f;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every required lookup fails.
   */
  public ExportSettingsActivity_ViewBinding(ExportSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExportSettingsActivity_ViewBinding(final ExportSettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this field and method if the layout lacks the
    // id, and castView throws if the view is not a RadioButton, so a layout mismatch fails here at
    // once rather than as a later null pointer.
    view = Utils.findRequiredView(source, R.id.a_settings_export_xls, "field 'exportXlsRb' and method 'onCheckedChanged'");
    target.exportXlsRb = Utils.castView(view, R.id.a_settings_export_xls, "field 'exportXlsRb'", RadioButton.class);
    view7f0a004b = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // All five compound buttons share this forwarding; the activity tells them apart by id in
        // onCheckedChanged.
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_settings_export_xlsx, "field 'exportXlsxRb' and method 'onCheckedChanged'");
    target.exportXlsxRb = Utils.castView(view, R.id.a_settings_export_xlsx, "field 'exportXlsxRb'", RadioButton.class);
    view7f0a004c = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_settings_export_csv2, "field 'exportCSVRb' and method 'onCheckedChanged'");
    target.exportCSVRb = Utils.castView(view, R.id.a_settings_export_csv2, "field 'exportCSVRb'", RadioButton.class);
    view7f0a0049 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_export_current_stock_chb, "field 'currentStockChb' and method 'onCheckedChanged'");
    target.currentStockChb = Utils.castView(view, R.id.a_export_current_stock_chb, "field 'currentStockChb'", CheckBox.class);
    view7f0a0020 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_export_stock_movements_chb, "field 'stockMovementsChb' and method 'onCheckedChanged'");
    target.stockMovementsChb = Utils.castView(view, R.id.a_export_stock_movements_chb, "field 'stockMovementsChb'", CheckBox.class);
    view7f0a0028 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // This row is both a field, so the activity can hide it, and a click target, so it gets the
    // assignment and a listener.
    view = Utils.findRequiredView(source, R.id.a_export_sort_and_filter_title_ll, "field 'sortAndFilterView' and method 'onClick'");
    target.sortAndFilterView = view;
    view7f0a0027 = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first,
    // so a fast double tap won't open the sort dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three rows have no field on the activity; they are looked up only to attach the click
    // listener, and the reference is kept here only for unbind.
    view = Utils.findRequiredView(source, R.id.a_export_manage_fields_ll, "method 'onClick'");
    view7f0a0022 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_export_more_details_tv, "method 'onClick'");
    view7f0a0023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_export_automatic_export_to_drive_ll, "method 'onClick'");
    view7f0a001f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExportSettingsActivity target = this.target;
    // A second unbind call fails here, before it can touch views that are already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first, so the activity stops holding the views.
    target.exportXlsRb = null;
    target.exportXlsxRb = null;
    target.exportCSVRb = null;
    target.currentStockChb = null;
    target.stockMovementsChb = null;
    target.sortAndFilterView = null;

    ((CompoundButton) view7f0a004b).setOnCheckedChangeListener(null);
    // Each listener holds the activity as its target, so it is removed before the reference is
    // dropped; otherwise the view would keep the activity reachable.
    view7f0a004b = null;
    ((CompoundButton) view7f0a004c).setOnCheckedChangeListener(null);
    view7f0a004c = null;
    ((CompoundButton) view7f0a0049).setOnCheckedChangeListener(null);
    view7f0a0049 = null;
    ((CompoundButton) view7f0a0020).setOnCheckedChangeListener(null);
    view7f0a0020 = null;
    ((CompoundButton) view7f0a0028).setOnCheckedChangeListener(null);
    view7f0a0028 = null;
    view7f0a0027.setOnClickListener(null);
    view7f0a0027 = null;
    view7f0a0022.setOnClickListener(null);
    view7f0a0022 = null;
    view7f0a0023.setOnClickListener(null);
    view7f0a0023 = null;
    view7f0a001f.setOnClickListener(null);
    view7f0a001f = null;
  }
}
