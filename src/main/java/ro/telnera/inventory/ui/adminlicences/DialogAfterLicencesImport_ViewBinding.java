/*
 * Binds the import-result dialog's two text views and routes OK-button clicks to its onClick
 * through a debouncing listener; unbind clears those fields, detaches the listener and then the
 * parent's bindings, and throws if called a second time.
 */
package ro.telnera.inventory.ui.adminlicences;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment_ViewBinding;

public class DialogAfterLicencesImport_ViewBinding extends BaseDialogFragment_ViewBinding {
  private DialogAfterLicencesImport target;

  private View okBtnClickTarget;

  public DialogAfterLicencesImport_ViewBinding(final DialogAfterLicencesImport target, View source) {
    super(target, source);

    this.target = target;

    // Both lookups throw if the layout lacks the id or the view is not a TextView.
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.d_after_import_description_tv, "field 'descriptionTv'", TextView.class);
    target.listTv = Utils.findRequiredViewAsType(source, R.id.d_after_licences_import_list_tv, "field 'listTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.d_ok_btn, "method 'onClick'");
    // Kept so unbind can remove the listener later.
    okBtnClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogAfterLicencesImport target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTv = null;
    target.listTv = null;

    okBtnClickTarget.setOnClickListener(null);
    okBtnClickTarget = null;

    super.unbind();
  }
}
