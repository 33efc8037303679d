/*
 * Looks up the summary fragment's views in the inflated layout and assigns them to its fields. Ten
 * of the views route their clicks to the fragment's single click(View) method through
 * DebouncingOnClickListener, which drops repeated taps that arrive in quick succession. Because
 * every click goes to that one method, click must tell the views apart by themselves or by their
 * ids. Each clickable view is also kept in a private field of this binder so unbind() can remove
 * its listener. unbind() must run at most once, and then nulls every fragment field it set.
 */
package ro.telnera.inventory.ui.transactions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.UiThread;
import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

public class PagerSummaryFragment_ViewBinding implements Unbinder {
  private PagerSummaryFragment target;

  /**
   * Kept only so unbind can clear the click listeners, including those on views that have no
   * fragment field.
   */
  private View barcodePrintBtnView;
  private View categoryMactView;
  private View umMactView;
  private View batchUmMactView;
  private View saveBtnView;
  private View barcodeBtnView;
  private View addNewFieldTvView;
  private View productFieldsSettingsIvView;
  private View otherFieldsSettingsIvView;
  private View customFieldsSettingsIvView;

  @UiThread
  public PagerSummaryFragment_ViewBinding(final PagerSummaryFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type, with the field name
    // in the error message.
    target.productNameMet = Utils.findRequiredViewAsType(source, R.id.summary_product_name_met, "field 'productNameMet'", EditText.class);
    target.skuMet = Utils.findRequiredViewAsType(source, R.id.summary_sku_met, "field 'skuMet'", EditText.class);
    target.barcodeMet = Utils.findRequiredViewAsType(source, R.id.summary_barcode_met, "field 'barcodeMet'", EditText.class);
    target.skuTil = Utils.findRequiredViewAsType(source, R.id.summary_sku_til, "field 'skuTil'", TextInputLayout.class);
    target.barcodeTil = Utils.findRequiredViewAsType(source, R.id.summary_barcode_til, "field 'barcodeTil'", TextInputLayout.class);
    target.productNameTil = Utils.findRequiredViewAsType(source, R.id.summary_product_name_til, "field 'productNameTil'", TextInputLayout.class);
    // Views that are both a field and a click source are found once, cast separately, and then
    // given a listener. The error message names both roles.
    View view = Utils.findRequiredView(source, R.id.summary_barcode_print_btn, "field 'barcodePrintBtn' and method 'click'");
    target.barcodePrintBtn = Utils.castView(view, R.id.summary_barcode_print_btn, "field 'barcodePrintBtn'", ImageView.class);
    barcodePrintBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten listeners forward to the same target.click, passing the view that was tapped.
        target.click(p0);
      }
    });
    // Kept as a plain View, with no type check.
    target.barcodePrintFl = Utils.findRequiredView(source, R.id.barcodePrintFl, "field 'barcodePrintFl'");
    target.otherFieldsGl = Utils.findRequiredViewAsType(source, R.id.otherFieldsGl, "field 'otherFieldsGl'", GridLayout.class);
    target.mainSv = Utils.findRequiredViewAsType(source, R.id.mainSv, "field 'mainSv'", ScrollView.class);
    target.mainCl = Utils.findRequiredViewAsType(source, R.id.f_summary_main_cl, "field 'mainCl'", ViewGroup.class);
    target.fieldsLl = Utils.findRequiredViewAsType(source, R.id.summary_fields_ll, "field 'fieldsLl'", LinearLayout.class);
    target.summaryLl = Utils.findRequiredViewAsType(source, R.id.summary_ll, "field 'summaryLl'", LinearLayout.class);
    target.bookValueTil = Utils.findRequiredViewAsType(source, R.id.summary_bookvalue_til, "field 'bookValueTil'", TextInputLayout.class);
    target.bookValueMet = Utils.findRequiredViewAsType(source, R.id.summary_bookvalue_met, "field 'bookValueMet'", EditText.class);
    target.factorTil = Utils.findRequiredViewAsType(source, R.id.summary_factor_til, "field 'factorTil'", TextInputLayout.class);
    target.factorMet = Utils.findRequiredViewAsType(source, R.id.summary_factor_met, "field 'factorMet'", EditText.class);
    view = Utils.findRequiredView(source, R.id.summary_category_mact, "field 'categoryMact' and method 'click'");
    target.categoryMact = Utils.castView(view, R.id.summary_category_mact, "field 'categoryMact'", AutoCompleteTextView.class);
    categoryMactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The field names MUMact, BatchMUTil and BatchMUMact are used as they stand in the fragment.
    view = Utils.findRequiredView(source, R.id.summary_um_mact, "field 'MUMact' and method 'click'");
    target.MUMact = Utils.castView(view, R.id.summary_um_mact, "field 'MUMact'", AutoCompleteTextView.class);
    umMactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.BatchMUTil = Utils.findRequiredViewAsType(source, R.id.summary_batch_um_til, "field 'BatchMUTil'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.summary_batch_um_mact, "field 'BatchMUMact' and method 'click'");
    target.BatchMUMact = Utils.castView(view, R.id.summary_batch_um_mact, "field 'BatchMUMact'", AutoCompleteTextView.class);
    batchUmMactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.summaryImagesLl = Utils.findRequiredViewAsType(source, R.id.summary_image_ll, "field 'summaryImagesLl'", LinearLayout.class);
    target.customIdentificationFieldsLl = Utils.findRequiredViewAsType(source, R.id.summary_custom_identification_fields_layout, "field 'customIdentificationFieldsLl'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.a_transactions_summary_pb, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.summary_save_btn, "field 'saveBtn' and method 'click'");
    target.saveBtn = Utils.castView(view, R.id.summary_save_btn, "field 'saveBtn'", Button.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.processingImageLl = Utils.findRequiredViewAsType(source, R.id.processingImageLl, "field 'processingImageLl'", LinearLayout.class);
    // This view and the four after it are only click sources, so they get no fragment field, just
    // a listener and a binder field.
    view = Utils.findRequiredView(source, R.id.summary_barcode_btn, "method 'click'");
    barcodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.summary_add_new_field_tv, "method 'click'");
    addNewFieldTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.productFieldsSettingsIv, "method 'click'");
    productFieldsSettingsIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.otherFieldsSettingsIv, "method 'click'");
    otherFieldsSettingsIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customFieldsSettingsIv, "method 'click'");
    customFieldsSettingsIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before the member is nulled, so the second-call check below
    // works.
    PagerSummaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every fragment view field is nulled, so the fragment must not touch these views after
    // unbind.
    target.productNameMet = null;
    target.skuMet = null;
    target.barcodeMet = null;
    target.skuTil = null;
    target.barcodeTil = null;
    target.productNameTil = null;
    target.barcodePrintBtn = null;
    target.barcodePrintFl = null;
    target.otherFieldsGl = null;
    target.mainSv = null;
    target.mainCl = null;
    target.fieldsLl = null;
    target.summaryLl = null;
    target.bookValueTil = null;
    target.bookValueMet = null;
    target.factorTil = null;
    target.factorMet = null;
    target.categoryMact = null;
    target.MUMact = null;
    target.BatchMUTil = null;
    target.BatchMUMact = null;
    target.summaryImagesLl = null;
    target.customIdentificationFieldsLl = null;
    target.progressBar = null;
    target.saveBtn = null;
    target.processingImageLl = null;

    // Listeners are detached so the views no longer reference the fragment through their
    // callbacks.
    barcodePrintBtnView.setOnClickListener(null);
    barcodePrintBtnView = null;
    categoryMactView.setOnClickListener(null);
    categoryMactView = null;
    umMactView.setOnClickListener(null);
    umMactView = null;
    batchUmMactView.setOnClickListener(null);
    batchUmMactView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    barcodeBtnView.setOnClickListener(null);
    barcodeBtnView = null;
    addNewFieldTvView.setOnClickListener(null);
    addNewFieldTvView = null;
    productFieldsSettingsIvView.setOnClickListener(null);
    productFieldsSettingsIvView = null;
    otherFieldsSettingsIvView.setOnClickListener(null);
    otherFieldsSettingsIvView = null;
    customFieldsSettingsIvView.setOnClickListener(null);
    customFieldsSettingsIvView = null;
  }
}
