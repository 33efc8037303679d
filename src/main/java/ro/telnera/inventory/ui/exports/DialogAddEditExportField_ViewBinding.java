/*
 * Connects the dialog's ButterKnife-annotated view fields and close-icon click handler to views in
 * the inflated layout, and disconnects them again on unbind.
 */
package ro.telnera.inventory.ui.exports;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment_ViewBinding;

public class DialogAddEditExportField_ViewBinding extends BaseDialogFragment_ViewBinding {
  private DialogAddEditExportField target;

  private View viewDialogCloseIv;

  public DialogAddEditExportField_ViewBinding(final DialogAddEditExportField target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.nameTil = Utils.findRequiredViewAsType(source, R.id.d_add_edit_name_til, "field 'nameTil'", TextInputLayout.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.d_add_edit_name_et, "field 'nameEt'", EditText.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.d_add_edit_ok_btn, "field 'addBtn'", Button.class);
    target.oneFieldAct = Utils.findRequiredViewAsType(source, R.id.onefield_act, "field 'oneFieldAct'", AutoCompleteTextView.class);
    // Each required lookup fails if its id is missing from the layout; the close icon's view is
    // kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.dialog_close_iv, "method 'onClick'");
    viewDialogCloseIv = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogAddEditExportField target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTil = null;
    target.nameEt = null;
    target.addBtn = null;
    target.oneFieldAct = null;

    viewDialogCloseIv.setOnClickListener(null);
    viewDialogCloseIv = null;

    super.unbind();
  }
}
