/*
 * Connects PagerSummaryFragment's view fields to views found by id in a given root and routes
 * clicks on eleven views to the fragment's single click method. Each lookup throws an exception
 * naming the field or method when the id is missing or the view has the wrong type, so the root
 * must contain every id. Views that take clicks are also kept here, because six of them have no
 * field on the fragment, and unbind uses these references to remove the listeners. unbind clears
 * the fragment's fields and the listeners and may run only once.
 */
package ro.telnera.inventory.ui.entries;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

/**
 * Holds the fragment until unbind sets it to null, which also marks the bindings as cleared.
 */
public class PagerSummaryFragment_ViewBinding implements Unbinder {
  private PagerSummaryFragment target;

  /**
   * Click targets are kept so unbind can detach their listeners; the last six have no matching
   * field on the fragment.
   */
  private View barcodePrintBtnView;
  private View categoryMactView;
  private View summaryUmMactView;
  private View batchMUMactView;
  private View saveBtnView;
  private View barcodeBtnView;
  private View summaryBarcodeBtnView;
  private View addNewFieldView;
  private View productFieldsSettingsView;
  private View otherFieldsSettingsView;
  private View customFieldsSettingsView;

  /**
   * target is final because each anonymous listener captures it to call click.
   */
  public PagerSummaryFragment_ViewBinding(final PagerSummaryFragment target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws an IllegalStateException naming the field if the id is
    // absent or the view is not of the given class.
    target.ProductNameMet = Utils.findRequiredViewAsType(source, R.id.summary_product_name_met, "field 'ProductNameMet'", EditText.class);
    target.SKUmac = Utils.findRequiredViewAsType(source, R.id.summary_sku_met, "field 'SKUmac'", EditText.class);
    target.BarcodeMet = Utils.findRequiredViewAsType(source, R.id.summary_barcode_met, "field 'BarcodeMet'", EditText.class);
    target.SKUtil = Utils.findRequiredViewAsType(source, R.id.summary_sku_til, "field 'SKUtil'", TextInputLayout.class);
    target.BarcodeTil = Utils.findRequiredViewAsType(source, R.id.summary_barcode_til, "field 'BarcodeTil'", TextInputLayout.class);
    target.ProductNameTil = Utils.findRequiredViewAsType(source, R.id.summary_product_name_til, "field 'ProductNameTil'", TextInputLayout.class);
    // A view that is both a field and a click target is found first as a plain View, so the same
    // instance can be cast into the field, stored for unbind and given a listener.
    View view = Utils.findRequiredView(source, R.id.summary_barcode_print_btn, "field 'barcodePrintBtn' and method 'click'");
    target.barcodePrintBtn = Utils.castView(view, R.id.summary_barcode_print_btn, "field 'barcodePrintBtn'", ImageView.class);
    barcodePrintBtnView = view;
    // ButterKnife's debouncing listener ignores further clicks, on this or any other view that
    // uses it, until a re-enable posted to the main thread has run, so a fast double tap calls
    // click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eleven listeners pass the clicked view to the same click method, so that view is the
        // only thing telling the sources apart.
        target.click(p0);
      }
    });
    // Bound without a type check, so any view with this id is accepted.
    target.barcodePrintFl = Utils.findRequiredView(source, R.id.barcodePrintFl, "field 'barcodePrintFl'");
    target.otherFieldsGl = Utils.findRequiredViewAsType(source, R.id.otherFieldsGl, "field 'otherFieldsGl'", ViewGroup.class);
    target.mainSv = Utils.findRequiredViewAsType(source, R.id.mainSv, "field 'mainSv'", ScrollView.class);
    target.mainCl = Utils.findRequiredViewAsType(source, R.id.f_summary_main_cl, "field 'mainCl'", ViewGroup.class);
    target.fieldsLl = Utils.findRequiredViewAsType(source, R.id.summary_fields_ll, "field 'fieldsLl'", LinearLayout.class);
    target.summaryLl = Utils.findRequiredViewAsType(source, R.id.summary_ll, "field 'summaryLl'", LinearLayout.class);
    target.BookValueTil = Utils.findRequiredViewAsType(source, R.id.summary_bookvalue_til, "field 'BookValueTil'", TextInputLayout.class);
    target.BookValueMet = Utils.findRequiredViewAsType(source, R.id.summary_bookvalue_met, "field 'BookValueMet'", EditText.class);
    target.FactorTil = Utils.findRequiredViewAsType(source, R.id.summary_factor_til, "field 'FactorTil'", TextInputLayout.class);
    target.FactorMet = Utils.findRequiredViewAsType(source, R.id.summary_factor_met, "field 'FactorMet'", EditText.class);
    // Categorymac, MUmac and BatchMUmac are auto-complete fields that also take clicks, so a tap
    // on the text field itself reaches click.
    view = Utils.findRequiredView(source, R.id.summary_category_mact, "field 'Categorymac' and method 'click'");
    target.Categorymac = Utils.castView(view, R.id.summary_category_mact, "field 'Categorymac'", AutoCompleteTextView.class);
    categoryMactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.summary_um_mact, "field 'MUmac' and method 'click'");
    target.MUmac = Utils.castView(view, R.id.summary_um_mact, "field 'MUmac'", AutoCompleteTextView.class);
    summaryUmMactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Bound without a listener; of the batch views, only BatchMUmac below takes clicks.
    target.BatchMUTil = Utils.findRequiredViewAsType(source, R.id.summary_batch_um_til, "field 'BatchMUTil'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.summary_batch_um_mact, "field 'BatchMUmac' and method 'click'");
    target.BatchMUmac = Utils.castView(view, R.id.summary_batch_um_mact, "field 'BatchMUmac'", AutoCompleteTextView.class);
    batchMUMactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.imageFl = Utils.findRequiredViewAsType(source, R.id.summary_image_ll, "field 'imageFl'", LinearLayout.class);
    target.customIdentificationFieldsLl = Utils.findRequiredViewAsType(source, R.id.summary_custom_identification_fields_layout, "field 'customIdentificationFieldsLl'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.a_entries_summary_pb, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.summary_save_btn, "field 'saveBtn' and method 'click'");
    target.saveBtn = Utils.castView(view, R.id.summary_save_btn, "field 'saveBtn'", Button.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // From here on, views are bound for clicks only: they are kept in this object's own fields and
    // nothing is set on the fragment.
    view = Utils.findRequiredView(source, R.id.summary_barcode_btn, "method 'click'");
    barcodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.summaryPrintBarcodeOptionsIv, "method 'click'");
    summaryBarcodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.summary_add_new_field_tv, "method 'click'");
    addNewFieldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.productFieldsSettingsIv, "method 'click'");
    productFieldsSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.otherFieldsSettingsIv, "method 'click'");
    otherFieldsSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customFieldsSettingsIv, "method 'click'");
    customFieldsSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PagerSummaryFragment target = this.target;
    // Guards against a second unbind, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view field that the constructor set on the fragment.
    target.ProductNameMet = null;
    target.SKUmac = null;
    target.BarcodeMet = null;
    target.SKUtil = null;
    target.BarcodeTil = null;
    target.ProductNameTil = null;
    target.barcodePrintBtn = null;
    target.barcodePrintFl = null;
    target.otherFieldsGl = null;
    target.mainSv = null;
    target.mainCl = null;
    target.fieldsLl = null;
    target.summaryLl = null;
    target.BookValueTil = null;
    target.BookValueMet = null;
    target.FactorTil = null;
    target.FactorMet = null;
    target.Categorymac = null;
    target.MUmac = null;
    target.BatchMUTil = null;
    target.BatchMUmac = null;
    target.imageFl = null;
    target.customIdentificationFieldsLl = null;
    target.progressBar = null;
    target.saveBtn = null;

    // Removing each listener ends the view's hold on the fragment, which every listener captured
    // through target; the stored reference is then dropped too.
    barcodePrintBtnView.setOnClickListener(null);
    barcodePrintBtnView = null;
    categoryMactView.setOnClickListener(null);
    categoryMactView = null;
    summaryUmMactView.setOnClickListener(null);
    summaryUmMactView = null;
    batchMUMactView.setOnClickListener(null);
    batchMUMactView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    barcodeBtnView.setOnClickListener(null);
    barcodeBtnView = null;
    summaryBarcodeBtnView.setOnClickListener(null);
    summaryBarcodeBtnView = null;
    addNewFieldView.setOnClickListener(null);
    addNewFieldView = null;
    productFieldsSettingsView.setOnClickListener(null);
    productFieldsSettingsView = null;
    otherFieldsSettingsView.setOnClickListener(null);
    otherFieldsSettingsView = null;
    customFieldsSettingsView.setOnClickListener(null);
    customFieldsSettingsView = null;
  }
}
