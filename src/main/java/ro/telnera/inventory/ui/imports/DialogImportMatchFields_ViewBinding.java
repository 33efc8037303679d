/*
 * Binds the dialog's views by id from the inflated layout and routes clicks on both the
 * add-new-field link and the import button to the dialog's single onClick, which tells them apart
 * by view id. The two clicked views are kept so that unbind can detach their listeners and clear
 * every bound field.
 */
package ro.telnera.inventory.ui.imports;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment_ViewBinding;

public class DialogImportMatchFields_ViewBinding extends BaseDialogFragment_ViewBinding {
  private DialogImportMatchFields target;

  private View view7f0a0223;

  private View view7f0a0224;

  public DialogImportMatchFields_ViewBinding(final DialogImportMatchFields target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mainLv = Utils.findRequiredViewAsType(source, R.id.d_import_lv, "field 'mainLv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.d_import_add_new_field, "field 'importTv' and method 'onClick'");
    target.importTv = Utils.castView(view, R.id.d_import_add_new_field, "field 'importTv'", TextView.class);
    view7f0a0223 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.headerTv, "field 'headerTv'", TextView.class);
    target.loadingLl = Utils.findRequiredView(source, R.id.loadingLl, "field 'loadingLl'");
    view = Utils.findRequiredView(source, R.id.d_import_import_btn, "method 'onClick'");
    view7f0a0224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogImportMatchFields target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLv = null;
    target.importTv = null;
    target.headerTv = null;
    target.loadingLl = null;

    // Listeners are detached so the views no longer hold the dialog through these callbacks.
    view7f0a0223.setOnClickListener(null);
    view7f0a0223 = null;
    view7f0a0224.setOnClickListener(null);
    view7f0a0224 = null;

    super.unbind();
  }
}
