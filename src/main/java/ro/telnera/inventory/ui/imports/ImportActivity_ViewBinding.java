/*
 * Binds ImportActivity's hidden barcode field and routes clicks on six views to its onClick method
 * through debouncing listeners. Each view is kept in a field so unbind can detach its listener and
 * drop the reference. unbind may run only once and throws IllegalStateException on a second call.
 */
package ro.telnera.inventory.ui.imports;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class ImportActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ImportActivity target;

  private View view7f0a0039;

  private View view7f0a0347;

  private View view7f0a04e7;

  private View view7f0a003a;

  private View view7f0a0349;

  private View view7f0a0038;

  @UiThread
  public ImportActivity_ViewBinding(ImportActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportActivity_ViewBinding(final ImportActivity target, View source) {
    this.target = target;

    View view;
    // The hidden field is both assigned to importHiddenEt and given a click listener;
    // findRequiredView fails when the layout lacks a view with that id.
    view = Utils.findRequiredView(source, R.id.a_import_hidden_et, "field 'importHiddenEt' and method 'onClick'");
    target.importHiddenEt = Utils.castView(view, R.id.a_import_hidden_et, "field 'importHiddenEt'", EditText.class);
    view7f0a0039 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining five views only get click listeners and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.import_btn_ll, "method 'onClick'");
    view7f0a0347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.productlist_add_fab2, "method 'onClick'");
    view7f0a04e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_import_more_details_tv, "method 'onClick'");
    view7f0a003a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.import_from_other_inv_btn, "method 'onClick'");
    view7f0a0349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_import_download_file_tv, "method 'onClick'");
    view7f0a0038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's field so it stops referencing the view.
    target.importHiddenEt = null;

    // Removing each listener drops the reference from the view back to the activity.
    view7f0a0039.setOnClickListener(null);
    view7f0a0039 = null;
    view7f0a0347.setOnClickListener(null);
    view7f0a0347 = null;
    view7f0a04e7.setOnClickListener(null);
    view7f0a04e7 = null;
    view7f0a003a.setOnClickListener(null);
    view7f0a003a = null;
    view7f0a0349.setOnClickListener(null);
    view7f0a0349 = null;
    view7f0a0038.setOnClickListener(null);
    view7f0a0038 = null;
  }
}
